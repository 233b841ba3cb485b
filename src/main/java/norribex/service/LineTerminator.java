/*
 * Line ending choices: none, LF, CR, tab, or CR then LF.
 */
package norribex.service;

public enum LineTerminator
{
    NONE,
    LF,
    CR,
    TAB,
    CRnLF
}
