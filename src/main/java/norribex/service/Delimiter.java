/*
 * Field separator choices: none, tab, space, comma or semicolon.
 */
package norribex.service;

public enum Delimiter
{
    NONE,
    TAB,
    SPACE,
    COMMA,
    SEMICOLON
}
