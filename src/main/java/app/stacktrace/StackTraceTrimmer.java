/*
 * Applies the first configured filter to stack traces longer than 1024 elements and returns
 * shorter traces untouched.
 */
package app.stacktrace;

public final class StackTraceTrimmer implements StackTraceFilter {

    /**
     * 1 << 10 is 1024, so a trace of exactly 1024 elements is returned as is.
     */
    private static final int MAX_STACK_SIZE = 1 << 10;

    public final StackTraceFilter[] trimmers;

    public StackTraceTrimmer(StackTraceFilter... trimmers) {
        this.trimmers = trimmers;
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] trace) {
        // For a 1500-element trace, the loop calls trimmers[0].trim(trace) once and returns its
        // result whatever its length. An empty trimmers array throws
        // ArrayIndexOutOfBoundsException.
        if (trace.length > MAX_STACK_SIZE) {
            StackTraceElement[] formatted = trace;
            // Only the first trimmer is applied, always to the original trace.
            for (int i = 0; i < 1 && formatted.length > MAX_STACK_SIZE; formatted = trimmers[i++].trim(trace)) {
                ;
            }
            return formatted;
        }
        return trace;
    }
}
