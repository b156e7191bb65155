/*
 * Request wrapper that reorders another Request's tests. Each getRunner call asks the wrapped
 * request for its runner again, since nothing is cached here. If that runner is Sortable, it is
 * sorted in place with a Sorter built from the comparator.
 */
package requests;

import java.util.Comparator;

import org.junit.runner.Description;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Sortable;
import org.junit.runner.manipulation.Sorter;

/**
 * 类：比较器Runner包装类
 * 功能：为原始测试Runner添加比较排序功能
 * 调用阶段：在getRunner阶段执行排序
 */
public final class ComparatorRunner extends Request {
    // 字段：被包装的原始测试Runner
    public final Request runner;
    // 字段：自定义的测试方法比较器
    public final Comparator<Description> comparator;

    /**
     * 构造函数
     *
     * @param runner 原始测试Runner：提供测试方法描述
     * @param comparator 测试方法比较器：定义排序规则
     */
    public ComparatorRunner(Request runner, Comparator<Description> comparator) {
        this.runner = runner;
        this.comparator = comparator;
    }

    @Override
    public final Runner getRunner() {
        Runner baseRunner = runner.getRunner(); // 获取基础Runner
        Sorter sortRequest = new Sorter(comparator);
        // 排序操作：使用比较器对测试描述进行排序
        // 对基础Runner执行排序操作
        // 验证基础Runner是否支持排序能力
        // 如果基础Runner支持排序，则执行测试方法排序
        if (baseRunner instanceof Sortable) {
            ((Sortable) baseRunner).sort(sortRequest);
        }
        // A runner that is not Sortable comes back in its original order with no error, so the
        // comparator has no effect on it.
        return baseRunner; // 返回排序后的Runner
    }
}
