package com.ns.greg.library.fasthook.functions;

/**
 * Base of the results that tasks hand to their callbacks.
 */
public abstract class BaseRun {
}
