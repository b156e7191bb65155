package dilute;

import java.util.List;

public final class MultiItemStrategy extends DiluteStrategy {
    public MultiItemStrategy(List checks) {
        super(checks);
    }
}
