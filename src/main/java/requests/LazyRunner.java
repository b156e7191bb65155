/*
 * Base Request that builds its runner once through the subclass's createRunner and caches it in a
 * volatile field. The lock makes concurrent first calls create only one runner.
 */
package requests;

import java.util.concurrent.locks.ReentrantLock;

import org.junit.runner.Request;
import org.junit.runner.Runner;

public abstract class LazyRunner extends Request {
    // 字段：缓存的Runner对象
    public volatile Runner cachedRunner;
    // 字段：线程安全锁
    public final ReentrantLock lock = new ReentrantLock();

    // 创建新的Runner实例（需子类实现）
    public abstract Runner createRunner();

    @Override
    public final Runner getRunner() {
        // 双重检查锁定（Double-Checked Locking）优化性能
        if (cachedRunner == null) {  // 第一次检查（避免不必要的加锁）
            lock.lock();            // 获取锁
            try {
                if (cachedRunner == null) {  // 第二次检查（确保只有一个线程初始化）
                    // If createRunner returns null or throws, nothing is cached and the next
                    // getRunner call tries again.
                    cachedRunner = createRunner();  // 调用抽象方法创建实例
                }
            } finally {
                lock.unlock();      // 确保锁释放
            }
        }
        return cachedRunner;        // 返回缓存的Runner（可能来自早期初始化）
    }
}
