/*
 * Two choices, payload or packet, with PAYLOAD first at ordinal zero.
 */
package norribex.service;

public enum PacketType
{
    PAYLOAD,
    PACKET
}
