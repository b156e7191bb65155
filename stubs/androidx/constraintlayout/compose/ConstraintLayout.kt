/*
 * Stand-in for androidx.constraintlayout:constraintlayout-compose, which no registry here serves:
 * a small working ConstraintLayout with the members the gender swap screens call. Children are
 * tied to refs with constrainAs; each edge links to the parent, a guideline (a fraction from the
 * top or bottom) or another child's edge, with a margin. A child linked on both sides is centred
 * between them, or stretched to them with Dimension.fillToConstraints; Dimension.matchParent
 * takes the parent's size. Chains, barriers, bias and baselines are left out; the layout takes
 * the largest size its constraints allow.
 */
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit
) {
    val scope = ConstraintLayoutScope()
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        measureConstraintLayout(measurables, constraints)
    }
}

/** Where the edges of the children placed so far lie, in pixels. */
internal class Resolution(val width: Int, val height: Int) {
    val boxes = HashMap<ConstrainedLayoutReference, IntRect>()

    fun box(ref: ConstrainedLayoutReference): IntRect? =
        if (ref === ConstrainedLayoutReference.Parent) IntRect(0, 0, width, height) else boxes[ref]
}

abstract class ConstraintLayoutBaseScope {

    /** A horizontal line that a top or bottom edge links to. */
    class HorizontalAnchor internal constructor(internal val y: (Resolution) -> Int?)

    /** A vertical line that a start or end edge links to. */
    class VerticalAnchor internal constructor(internal val x: (Resolution) -> Int?)

    /** A guideline [fraction] of the layout's height below its top. */
    fun createGuidelineFromTop(fraction: Float): HorizontalAnchor =
        HorizontalAnchor { (it.height * fraction).roundToInt() }

    /** A guideline [fraction] of the layout's height above its bottom. */
    fun createGuidelineFromBottom(fraction: Float): HorizontalAnchor =
        HorizontalAnchor { (it.height * (1f - fraction)).roundToInt() }
}

class ConstraintLayoutScope internal constructor() : ConstraintLayoutBaseScope() {

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences()

    fun Modifier.constrainAs(
        ref: ConstrainedLayoutReference,
        constrainBlock: ConstrainScope.() -> Unit
    ): Modifier = this.then(ConstrainData(ref, constrainBlock))
}

/** Refs made as they are destructured: `val (a, b, c) = createRefs()`. */
class ConstrainedLayoutReferences internal constructor() {
    private val refs = ArrayList<ConstrainedLayoutReference>()

    private fun ref(index: Int): ConstrainedLayoutReference {
        while (refs.size <= index) refs.add(ConstrainedLayoutReference(Any()))
        return refs[index]
    }

    /**
     * Destructuring stops at six refs in this stub, whereas the library's
     * ConstrainedLayoutReferences offers component1 up to component16.
     */
    operator fun component1() = ref(0)
    operator fun component2() = ref(1)
    operator fun component3() = ref(2)
    operator fun component4() = ref(3)
    operator fun component5() = ref(4)
    operator fun component6() = ref(5)
}

class ConstrainedLayoutReference(val id: Any) {
    val top = ConstraintLayoutBaseScope.HorizontalAnchor { it.box(this)?.top }
    val bottom = ConstraintLayoutBaseScope.HorizontalAnchor { it.box(this)?.bottom }
    val start = ConstraintLayoutBaseScope.VerticalAnchor { it.box(this)?.left }
    val end = ConstraintLayoutBaseScope.VerticalAnchor { it.box(this)?.right }

    internal companion object {
        val Parent = ConstrainedLayoutReference("parent")
    }
}

class HorizontalAnchorable internal constructor() {
    internal var anchor: ConstraintLayoutBaseScope.HorizontalAnchor? = null
    internal var margin: Dp = 0.dp

    fun linkTo(anchor: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Dp = 0.dp) {
        this.anchor = anchor
        this.margin = margin
    }
}

class VerticalAnchorable internal constructor() {
    internal var anchor: ConstraintLayoutBaseScope.VerticalAnchor? = null
    internal var margin: Dp = 0.dp

    fun linkTo(anchor: ConstraintLayoutBaseScope.VerticalAnchor, margin: Dp = 0.dp) {
        this.anchor = anchor
        this.margin = margin
    }
}

/** How a child is sized along one axis. */
interface Dimension {
    companion object {
        val wrapContent: Dimension = object : Dimension {}
        val fillToConstraints: Dimension = object : Dimension {}
        val matchParent: Dimension = object : Dimension {}
    }
}

class ConstrainScope internal constructor(val id: ConstrainedLayoutReference) {
    val parent: ConstrainedLayoutReference = ConstrainedLayoutReference.Parent
    val top = HorizontalAnchorable()
    val bottom = HorizontalAnchorable()
    val start = VerticalAnchorable()
    val end = VerticalAnchorable()
    var width: Dimension = Dimension.wrapContent
    var height: Dimension = Dimension.wrapContent

    fun centerHorizontallyTo(other: ConstrainedLayoutReference) {
        start.linkTo(other.start)
        end.linkTo(other.end)
    }
}

private class ConstrainData(
    val ref: ConstrainedLayoutReference,
    val block: ConstrainScope.() -> Unit
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstrainData
}

/** One axis of a child: the bounds of its size and, once measured, its offset. */
private class Axis(val from: Int?, val to: Int?, val dimension: Dimension, val parentSize: Int) {
    private val fixed: Int? = when {
        dimension == Dimension.matchParent -> parentSize
        dimension == Dimension.fillToConstraints && from != null && to != null -> (to - from).coerceAtLeast(0)
        else -> null
    }
    val min: Int get() = fixed ?: 0
    val max: Int get() = fixed ?: parentSize

    fun offset(size: Int): Int = when {
        dimension == Dimension.matchParent -> 0
        from != null && to != null -> from + (to - from - size) / 2
        from != null -> from
        to != null -> to - size
        else -> 0
    }
}

private fun MeasureScope.measureConstraintLayout(
    measurables: List<Measurable>,
    constraints: Constraints
): MeasureResult {
    // With unbounded constraints this stub takes the minimum size, often zero, and with bounded
    // ones it fills the maximum. The library's ConstraintLayout instead wraps its content, at
    // least the minimum, unless the incoming size is fixed.
    val width = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
    val height = if (constraints.hasBoundedHeight) constraints.maxHeight else constraints.minHeight
    val resolution = Resolution(width, height)
    val scopes = measurables.map { measurable ->
        (measurable.parentData as? ConstrainData)?.let { ConstrainScope(it.ref).apply(it.block) }
    }
    val placeables = arrayOfNulls<Placeable>(measurables.size)
    val positions = arrayOfNulls<IntRect>(measurables.size)

    fun place(index: Int, horizontal: Axis, vertical: Axis) {
        val placeable = measurables[index].measure(
            Constraints(
                minWidth = horizontal.min, maxWidth = horizontal.max,
                minHeight = vertical.min, maxHeight = vertical.max
            )
        )
        val x = horizontal.offset(placeable.width)
        val y = vertical.offset(placeable.height)
        placeables[index] = placeable
        positions[index] = IntRect(x, y, x + placeable.width, y + placeable.height)
        scopes[index]?.let { resolution.boxes[it.id] = positions[index]!! }
    }

    // Children are placed once every edge they link to is known; a pass places at least one.
    var progress = true
    while (progress) {
        progress = false
        scopes.forEachIndexed { index, scope ->
            if (placeables[index] != null) return@forEachIndexed
            if (scope == null) {
                place(index, Axis(null, null, Dimension.wrapContent, width), Axis(null, null, Dimension.wrapContent, height))
                progress = true
                return@forEachIndexed
            }
            val start = scope.start.anchor?.let { anchor -> anchor.x(resolution)?.plus(scope.start.margin.roundToPx()) ?: return@forEachIndexed }
            val end = scope.end.anchor?.let { anchor -> anchor.x(resolution)?.minus(scope.end.margin.roundToPx()) ?: return@forEachIndexed }
            val top = scope.top.anchor?.let { anchor -> anchor.y(resolution)?.plus(scope.top.margin.roundToPx()) ?: return@forEachIndexed }
            val bottom = scope.bottom.anchor?.let { anchor -> anchor.y(resolution)?.minus(scope.bottom.margin.roundToPx()) ?: return@forEachIndexed }
            place(index, Axis(start, end, scope.width, width), Axis(top, bottom, scope.height, height))
            progress = true
        }
    }
    // Children whose links never resolve (a cycle) sit at the top left.
    placeables.forEachIndexed { index, placeable ->
        if (placeable == null) place(index, Axis(null, null, Dimension.wrapContent, width), Axis(null, null, Dimension.wrapContent, height))
    }
    return layout(width, height) {
        placeables.forEachIndexed { index, placeable ->
            placeable!!.place(positions[index]!!.left, positions[index]!!.top)
        }
    }
}
