/*
 * Carries a checked IOException as an unchecked exception, so it can propagate without a throws
 * clause.
 */
package app.io;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class WrappedIoException extends UncheckedIOException {
    public WrappedIoException(IOException e) {
        super(e);
    }
}
