/*
 * Feeds JSON module trees to ModuleDataItem.parseModuleTree and checks the parent-and-children
 * result. Children must come back sorted, linked to their parent, and carrying the values the
 * parent pushes down to them. The second test covers the malformed shapes that yield null or a
 * parent without children.
 */
package ad

import ad.module.model.ModuleDataItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModuleTreeTest {

    @Test
    fun parsesTheTreeSortsChildrenAndInheritsTheParentsLimits() {
        val json = JSONObject("""{"saveDataTime":77,
            "p_module":{"module_id":1,"ad_type":4,"single_request_overtime":5,"flow_request_overtime":9,
                        "daily_display_limit":3,"custom_field":2,"custom_field3":1},
            "c_module":[{"module_id":11,"ad_id":"b0","custom_field2":"b","sort":0,"ad_type":0},
                        {"module_id":12,"ad_id":"a2","custom_field2":"a","sort":2,"ad_type":7,"daily_display_limit":9},
                        {},
                        {"module_id":13,"ad_id":"a1","custom_field2":"a","sort":1,"ad_source":39}]}""")
        // The first argument, 55, becomes each child's virtualModuleId; the empty child object
        // leaves no entry, since the mapped list holds only three ids.
        val tree = ModuleDataItem.parseModuleTree(55, json)!!
        assertEquals(77L, tree.mSaveDataTime)
        // Order is by custom_field2 first and sort second: a1 (a, 1) and a2 (a, 2) come before b0
        // (b, 0), even though b0 has the lowest sort.
        assertEquals(listOf("a1", "a2", "b0"), tree.childModuleList.map { it.adId })
        val (a1, a2, b0) = tree.childModuleList
        assertEquals(55, a1.virtualModuleId)
        assertEquals(39, a1.adSource)
        assertEquals(4, b0.adType)          // inherited only while the child's own type is 0
        assertEquals(7, a2.adType)
        assertEquals(3, a2.dailyDisplayLimit) // always taken from the parent
        // Overtimes given in seconds come back in milliseconds: 5 becomes 5000 and 9 becomes 9000.
        assertEquals(5000L, a1.singleOvertime)
        assertEquals(9000L, a1.totalOvertime)
        assertEquals(120000L, a1.adInterval)
        assertEquals(1, b0.biddingType)
        assertEquals(tree, a1.parent)
    }

    @Test
    fun malformedTreesGiveNullOrAChildlessParent() {
        assertNull(ModuleDataItem.parseModuleTree(1, JSONObject()))
        assertNull(ModuleDataItem.parseModuleTree(1, JSONObject("""{"c_module":[]}""")))
        val noChildren = ModuleDataItem.parseModuleTree(1, JSONObject("""{"p_module":{"module_id":8}}"""))!!
        assertEquals(8, noChildren.moduleId)
        // A parent with no c_module keeps a null child list, not an empty one.
        assertNull(noChildren.childModuleList)
    }
}
