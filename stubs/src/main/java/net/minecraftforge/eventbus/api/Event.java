// Stand-in for Forge's Event: base event with cancel flag and result, checked against @Cancelable/@HasResult.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    private boolean annotated(Class<? extends java.lang.annotation.Annotation> marker) {
        for (Class<?> c = getClass(); c != null && c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(marker)) return true;
        }
        return false;
    }

    public boolean isCancelable() {
        return annotated(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    public boolean hasResult() {
        return annotated(HasResult.class);
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
