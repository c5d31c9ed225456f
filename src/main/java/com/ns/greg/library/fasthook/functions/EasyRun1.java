package com.ns.greg.library.fasthook.functions;

/**
 * A task result of two values: a flag telling what kind of result it is, and its payload.
 */
public class EasyRun1<A, B> extends BaseRun {

    private final A commandType;
    private final B result1;

    public EasyRun1(A commandType, B result1) {
        this.commandType = commandType;
        this.result1 = result1;
    }

    public A getCommandType() {
        return commandType;
    }

    public B getResult1() {
        return result1;
    }
}
