/*
 * Three compliance outcomes, with UNKNOWN first at ordinal zero.
 */
package norribex.service;

public enum ComplianceLevel
{
    UNKNOWN,
    COMPLIANT,
    NONCOMPLIANT
}
