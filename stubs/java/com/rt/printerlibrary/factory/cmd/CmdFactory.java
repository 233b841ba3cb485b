/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): makes the
 * command builder of one printer command language.
 */
package com.rt.printerlibrary.factory.cmd;

import com.rt.printerlibrary.cmd.Cmd;

public interface CmdFactory {
    Cmd create();
}
