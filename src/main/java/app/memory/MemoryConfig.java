package app.memory;

public final class MemoryConfig {
    public static final int cacheBudgetBytes;
    public static final int entryLimit;
    static {
        // maxMemory() may return Long.MAX_VALUE when unbounded; clamping first keeps the int cast
        // from wrapping.
        final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        final boolean largeHeap = maxMemory > (16 * 1024 * 1024L);
        // 16 MB 보다 큰 힙에서는 3/4 를, 그 이하의 힙에서는 절반만 사용한다.
        cacheBudgetBytes = largeHeap ? maxMemory / 4 * 3 : maxMemory / 2;
        entryLimit = 384;
    }
}
