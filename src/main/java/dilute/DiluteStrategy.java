package dilute;

import java.util.List;

/**
 * How a DiluteSource's checks are taken: one checked item alone, or the whole list.
 */
public abstract class DiluteStrategy {
    public final List checks;

    protected DiluteStrategy(List checks) {
        this.checks = checks;
    }
}
