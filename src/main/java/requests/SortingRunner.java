package requests;

import org.junit.internal.runners.ErrorReportingRunner;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.InvalidOrderingException;
import org.junit.runner.manipulation.Ordering;
import org.junit.runner.manipulation.Sortable;
import org.junit.runner.manipulation.Sorter;

public final class SortingRunner extends LazyRunner {
    public final Request innerRunner;
    public final Ordering sorter;

    /**
     * 构造函数
     *
     * @param innerRunner 测试Runner：提供测试描述的核心Runner
     * @param sorter 排序器：定义测试执行顺序的规则
     */
    public SortingRunner(Request innerRunner, Ordering sorter) {
        this.innerRunner = innerRunner;
        this.sorter = sorter;
    }

    /**
     * LazyRunner calls this once, so the inner runner is sorted in place a single time and later
     * calls reuse it. Non-Sortable runners come back unsorted.
     */
    @Override
    public final Runner createRunner() {
        Ordering sorter = this.sorter;
        Runner runner = innerRunner.getRunner(); // 获取内部Runner实例
        try {
            // Java rejects catching a checked exception the try block cannot throw; this dead
            // throw keeps the catch legal regardless.
            if (false) {
                // 保留对InvalidOrderingException的捕获
                throw (InvalidOrderingException) null;
            }
            // 将排序规则作为Sorter使用
            Ordering request = sorter;
            // A null sorter fails here with NullPointerException before any sorting.
            request.getClass(); // 空值检查

            // 核心排序逻辑：
            // 1. 如果Runner支持排序，则应用排序
            // 2. 排序失败时返回报告错误的Runner
            // 3. 返回排序后的Runner
            if (runner instanceof Sortable) {
                request.apply(runner); // 向Runner提交排序请求
            }
            return runner;              // 返回排序后的Runner
        } catch (InvalidOrderingException ex) {
            // 错误处理：返回报告该异常的Runner
            return new ErrorReportingRunner(
                sorter.getClass(),      // 类：排序器类型
                ex     // 异常：排序时抛出的异常
            );
        }
    }
}
