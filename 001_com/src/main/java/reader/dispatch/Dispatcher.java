/*
 * Callers invoke a method chosen by its name, with varargs arguments.
 */
package reader.dispatch;

/**
 * Calls a reader method by name.
 */
public interface Dispatcher {
    Object dispatchMethod(String methodName, Object... args);
}
