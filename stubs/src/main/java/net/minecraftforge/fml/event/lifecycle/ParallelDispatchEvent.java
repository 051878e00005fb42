// Stand-in for Forge's ParallelDispatchEvent: setup event whose enqueued work the launcher runs afterwards.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private record Work(Runnable task, CompletableFuture<Void> done) {
    }

    private final List<Work> queue = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queue.add(new Work(work, done));
        return done;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> result = new CompletableFuture<>();
        enqueueWork(() -> result.complete(work.get()));
        return result;
    }

    public int queuedWork() {
        return queue.size();
    }

    /** Host hook: runs the queued work in order and empties the queue. */
    public void runEnqueuedWork() {
        List<Work> work = new ArrayList<>(queue);
        queue.clear();
        for (Work w : work) {
            try {
                w.task().run();
                w.done().complete(null);
            } catch (RuntimeException e) {
                w.done().completeExceptionally(e);
                throw e;
            }
        }
    }
}
