/*
 * Appends each incoming String to the shared StringBuilder, then returns the same captured
 * Observable for every input, so text builds up across calls while the output source stays fixed.
 */
package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class AppendMapper implements Function {
    private final StringBuilder builder;
    private final Observable source;

    private AppendMapper(StringBuilder builder, Observable source) {
        this.builder = builder;
        this.source = source;
    }

    public static Function create(StringBuilder builder, Observable source) {
        return new AppendMapper(builder, source);
    }

    @Override
    public Object apply(Object s) throws Exception {
        // A non-String input throws ClassCastException; a null input appends the four letters
        // "null".
        builder.append((String) s);
        return source;
    }
}
