/*
 * Two-way conversion between S and T; each method also receives a value of its result type.
 */
package app.stream;

public interface BidirectionalConverter<S, T> {
    T toCore(S s, T t);

    S toProxy(T t, S s);
}
