/*
 * Checks that the module's JSON models read and write correctly through testMoshi, from a full ad
 * response down to single sizes and events. Most tests parse a literal, compare it with objects
 * built by hand, then write and read again to confirm the round trip keeps them equal. Object
 * subtypes are checked with assertSame, since MoshiAdapters must return their single instance.
 */
package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationConfig
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.AspectRatioPatterns
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.network.model.DeviceTimeInfo
import ir.tapsell.network.model.DeviceInfoModel
import ir.tapsell.utils.common.millis
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class JsonTest {
    private val responseAdapter = testMoshi.adapter(AdResponseModel::class.java)

    /**
     * Builds one callback as text. extra is pasted before the closing brace, so it must begin with
     * a comma.
     */
    private fun callback(type: String, tag: String, extra: String = "") =
        """{"type": "$type", "tag": "$tag", "url": "http://localhost/$tag", "tryCount": 2,
            "successReport": true, "failureReport": false $extra}"""

    /**
     * One page and six callbacks. The two CUSTOM callbacks carry video-relative triggers, one at
     * HALF and one at START with a 50 ms delay. The page's dismissTime carries an id, and
     * completeTime is left out so that its default can be checked.
     */
    private val response = """{"id": "ad", "rewardPages": ["reward"], "pages": [{
        "tag": "page", "elements": [{"tag": "image"}], "backgroundColor": "#fff",
        "dismissTime": {"type": "ELEMENT_RELATIVE", "elementTag": "image", "state": "CLICK", "id": "dismiss"},
        "pauseLayout": {"appearTime": [{"type": "EXACT", "delay": 100}], "dismissTime": [], "windowDimLevel": 0.5,
            "elements": []}}],
        "callbacks": [${callback("IMPRESSION", "i")}, ${callback("CLOSURE", "c")}, ${callback("CLICK", "k")},
            ${callback("FAILURE", "f")},
            ${callback("CUSTOM", "v", ""","triggerTime": {"type": "VIDEO_PLAYBACK_RELATIVE", "videoTag": "video",
                "position": {"type": "HALF"}}""")},
            ${callback("CUSTOM", "s", ""","triggerTime": {"type": "VIDEO_PLAYBACK_RELATIVE", "videoTag": "video",
                "position": {"type": "START", "delay": 50}}""")}]}"""

    @Test
    fun `an ad response is read with every callback and trigger kind, and written back`() {
        val ad = responseAdapter.fromJson(response)!!
        assertEquals(
            listOf(Callback.Impression::class, Callback.Closure::class, Callback.Click::class,
                Callback.Failure::class, Callback.Custom::class, Callback.Custom::class),
            ad.callbacks!!.map { it::class })
        // Index 2 is the CLICK callback, since the list keeps JSON order.
        assertEquals("http://localhost/k", ad.callbacks!![2].url)
        val video = (ad.callbacks!![4] as Callback.Custom).triggerTime as TriggerTime.VideoRelative
        // The HALF label must yield the single HalfPosition instance, not a copy.
        assertSame(PlaybackPosition.HalfPosition, video.position)
        val start = ((ad.callbacks!![5] as Callback.Custom).triggerTime as TriggerTime.VideoRelative).position
        // Start is a class holding its delay, so it is compared by value.
        assertEquals(PlaybackPosition.Start(millis(50)), start)
        val page = ad.pages.single()
        // The constructor takes no id, so the id read from the JSON is checked separately on the
        // next line.
        assertEquals(TriggerTime.ElementRelative("image", TriggerTime.ElementRelative.ElementState.CLICK), page.dismissTime)
        assertEquals("dismiss", page.dismissTime!!.id)
        // completeTime was absent, so the model's default, an exact zero delay, applies.
        assertEquals(TriggerTime.Exact(millis(0)), page.completeTime)
        assertEquals(listOf(TriggerTime.Exact(millis(100))), page.pauseLayout!!.appearTime)

        // After writing and reading again, pages must match in full. Callbacks are compared only
        // by type and tag, and the video trigger by value.
        val again = responseAdapter.fromJson(responseAdapter.toJson(ad))!!
        assertEquals(ad.pages, again.pages)
        assertEquals(ad.callbacks!!.map { it.type to it.tag }, again.callbacks!!.map { it.type to it.tag })
        assertEquals(video, (again.callbacks!![4] as Callback.Custom).triggerTime)
    }

    @Test
    fun `a response without id or with a null completeTime is refused`() {
        // 'id' missing is the wording Moshi's generated adapters use for an absent required
        // property.
        val missingId = assertThrows<JsonDataException> { responseAdapter.fromJson("""{"pages": [], "rewardPages": []}""") }
        assertTrue(missingId.message!!.contains("'id' missing"))
        // An explicit null is refused even though leaving the key out is accepted, because the
        // property is non-null and has a default.
        val nullComplete = assertThrows<JsonDataException> {
            responseAdapter.fromJson("""{"id": "ad", "rewardPages": [], "pages": [{"tag": "p", "elements": [],
                "backgroundColor": "#fff", "completeTime": null}]}""")
        }
        assertTrue(nullComplete.message!!.contains("completeTime"))
    }

    @Test
    fun `an ad request is written and read back`() {
        val adapter = testMoshi.adapter(AdRequestModel::class.java)
        // Nests the zone request and device info; the whole model must survive a round trip
        // unchanged.
        val request = AdRequestModel(AdRequest("zone"), "app", DeviceInfoModel("android", "14", "phone"))
        assertEquals(request, adapter.fromJson(adapter.toJson(request)))
    }

    /**
     * A List<T> adapter sends each element through T's polymorphic adapter.
     */
    private fun <T> listAdapter(type: Class<T>) =
        testMoshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type))

    @Test
    fun `each animation kind is read with the config defaults and written back`() {
        val adapter = listAdapter(Animation::class.java)
        // The first and last configs are empty and take every default; the third sets only
        // repeatCount.
        val animations = adapter.fromJson("""[
            {"type": "ROTATION", "values": [0, 90], "config": {}},
            {"type": "SCALE", "xvalues": [1], "yvalues": [2], "pivotX": 0, "pivotY": 1,
                "config": {"duration": 300, "repeatCount": 2, "repeatMode": "REVERSE", "interpolator": "ACCELERATE"}},
            {"type": "TRANSLATION", "xvalues": [0], "yvalues": [10], "config": {"repeatCount": 1}},
            {"type": "FADE", "values": [0, 1], "config": {}}]""")!!
        assertEquals(
            listOf(
                Animation.Rotation(listOf(0f, 90f), 0.5f, 0.5f, AnimationConfig(millis(1000), 0, RepeatMode.RESTART, Interpolator.LINEAR)),
                Animation.Scale(listOf(1f), listOf(2f), 0f, 1f,
                    AnimationConfig(millis(300), 2, RepeatMode.REVERSE, Interpolator.ACCELERATE)),
                Animation.Translation(listOf(0f), listOf(10f), AnimationConfig(repeatCount = 1)),
                Animation.Fade(listOf(0f, 1f), AnimationConfig())
            ), animations)
        assertEquals(animations, adapter.fromJson(adapter.toJson(animations)))
    }

    @Test
    fun `sizes, shapes, placeholders and positions are read and written back`() {
        val sizes = listAdapter(DimensionSize::class.java)
        // An exact size of 10 is read as Int and a percentage of 0.5 as Float; the last two
        // entries are objects.
        val dimensions = sizes.fromJson("""[{"type": "EXACT", "amount": 10}, {"type": "PERCENTAGE", "amount": 0.5},
            {"type": "WRAP_CONTENT"}, {"type": "MATCH_CONSTRAINT"}]""")!!
        assertEquals(listOf(DimensionSize.Exact(10), DimensionSize.Percentage(0.5f), DimensionSize.WrapContent,
            DimensionSize.MatchConstraint), dimensions)
        assertEquals(dimensions, sizes.fromJson(sizes.toJson(dimensions)))

        val shapes = listAdapter(Shape::class.java)
        // Shape labels keep their mixed case because they are the enum names.
        val readShapes = shapes.fromJson("""[{"type": "Rounded", "radius": 4}, {"type": "Circle"}]""")!!
        assertEquals(listOf(Shape.Rounded(4), Shape.Circle), readShapes)
        assertEquals(readShapes, shapes.fromJson(shapes.toJson(readShapes)))

        val placeholders = testMoshi.adapter(Placeholder::class.java)
        val dots = placeholders.fromJson("""{"type": "DOTS", "color": "#000", "size": {"type": "EXACT", "amount": 8},
            "shape": {"type": "Circle"}, "dotsCount": 3}""")
        // Color is passed by position and the rest by name; the nested size and shape go through
        // their own polymorphic adapters.
        assertEquals(Placeholder.Dots("#000", size = DimensionSize.Exact(8), shape = Shape.Circle, dotsCount = 3), dots)
        assertEquals(dots, placeholders.fromJson(placeholders.toJson(dots)))

        val positions = testMoshi.adapter(Position.SidePosition::class.java)
        val side = Position.SidePosition("title", Position.ElementSide.BOTTOM, 12)
        assertEquals(side, positions.fromJson(positions.toJson(side)))

        // Keys left out stay null, and the MATCH_CONSTRAINT width must be the shared instance.
        val orientation = testMoshi.adapter(Size.OrientationSize::class.java)
            .fromJson("""{"width": {"type": "MATCH_CONSTRAINT"}, "dimensionRatio": "16:9"}""")!!
        assertSame(DimensionSize.MatchConstraint, orientation.width)
        assertEquals("16:9", orientation.dimensionRatio)
        assertEquals(null, orientation.height)

        // The portrait side carries resizeMode and reads as MediaSize's own orientation type.
        // Landscape gives only a ratio and a left padding.
        val media = testMoshi.adapter(MediaSize::class.java).fromJson("""{
            "portrait": {"width": {"type": "WRAP_CONTENT"}, "dimensionRatio": "9:16", "resizeMode": "FILL"},
            "landscape": {"dimensionRatio": "16:9", "padding": {"left": 4}}}""")!!
        val portrait = media.getPortrait() as MediaSize.MediaOrientationSize
        assertEquals("9:16", portrait.dimensionRatio)
        assertEquals(ResizeMode.FILL, portrait.resizeMode)
        assertEquals("16:9", media.getLandscape().dimensionRatio)
        assertEquals(4, media.getLandscape().padding!!.left)
        // Only one substring is checked, so key order and other fields in the output are not
        // constrained.
        val written = testMoshi.adapter(MediaSize::class.java).toJson(media)
        assertTrue(written.contains("\"dimensionRatio\":\"9:16\""), written)
    }

    @Test
    fun `each event kind is written and read back with its id and time`() {
        val adapter = listAdapter(Event::class.java)
        val device = DeviceTimeInfo(millis(5))
        // time is set to 42 ms after construction, so the round trip must carry a field the
        // constructor here does not take; each id must also survive.
        val events = listOf(
            Event.Impression("ad", device), Event.Closure("ad", listOf(true, false), device),
            Event.Click("ad", "button", device), Event.Failure("ad", "broken", device)
        ).onEach { it.time = millis(42) }
        val again = adapter.fromJson(adapter.toJson(events))!!
        // Compared field by field as lists: class, id, time, ad id and device time.
        assertEquals(events.map { listOf(it::class, it.id, it.time, it.adId, it.deviceTimeInfo) },
            again.map { listOf(it::class, it.id, it.time, it.adId, it.deviceTimeInfo) })
        assertEquals(listOf(true, false), (again[1] as Event.Closure).completionState)
        assertEquals("button", (again[2] as Event.Click).elementTag)
        assertEquals("broken", (again[3] as Event.Failure).message)
    }

    @Test
    fun `the ratio pattern takes a plain ratio and refuses a leading zero`() {
        // "16:9" matches, while a leading zero as in "016:9" does not.
        assertTrue(AspectRatioPatterns.RATIO_REGEX.matches("16:9"))
        assertFalse(AspectRatioPatterns.RATIO_REGEX.matches("016:9"))
    }
}
