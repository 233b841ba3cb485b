package app.print.report;

/**
 * An empty public class: it declares no fields, methods or constructors.
 */
public class LoadTransferStub {}
