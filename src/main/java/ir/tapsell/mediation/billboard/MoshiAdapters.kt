/*
 * Builds the Moshi adapter factories the module's JSON models need. Each sealed family is read and
 * written with a "type" label that picks the subtype. Kotlin object subtypes map back to their
 * single instance. The polymorphic adapter finds the label, then hands the whole object to the
 * subtype's adapter, which for objects comes from objectsFactory. The example passes factories to
 * TapsellMoshi.
 */
package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.mediation.billboard.ad.event.Event

/**
 * objectsFactory returns null for any type that is not one of its listed object classes, so Moshi
 * moves on to the next factory. A new object subtype therefore needs its instance listed there as
 * well as a label below.
 */
object MoshiAdapters {

    /**
     * Reads and writes each Kotlin object subtype as that very instance.
     */
    private val objectsFactory = JsonAdapter.Factory { type, _, _ ->
        listOf(
            Shape.Circle, DimensionSize.WrapContent, DimensionSize.MatchConstraint,
            PlaybackPosition.QuarterPosition, PlaybackPosition.HalfPosition, PlaybackPosition.ThreeQuarterPosition
        ).firstOrNull { it.javaClass == type }?.let { instance ->
            object : JsonAdapter<Any>() {
                // The polymorphic adapter only peeked to find the label, so the whole object,
                // "type" key included, is still unread here. Skipping it keeps the reader in step,
                // and returning the held instance makes identity checks hold.
                override fun fromJson(reader: JsonReader): Any = instance.also { reader.skipValue() }

                override fun toJson(writer: JsonWriter, value: Any?) {
                    // Writes an empty object. Under the polymorphic adapter, Moshi flattens it
                    // into the labelled outer object, so a circle comes out as {"type":"Circle"}.
                    writer.beginObject().endObject()
                }
            }
        }
    }

    /**
     * The "type" key picks the subtype, labelled with the name of the family's type enum.
     */
    private fun <T> polymorphic(base: Class<T>, vararg subtypes: Pair<Class<out T>, Enum<*>>) =
        subtypes.fold(PolymorphicJsonAdapterFactory.of(base, "type")) { factory, (subtype, label) ->
            factory.withSubtype(subtype, label.name)
        }

    /**
     * Each polymorphic factory answers only for its exact base type, and objectsFactory only for
     * its object classes, so the order of this list does not choose between them. Labels are the
     * enum constant names, which keeps Shape's mixed-case "Rounded" and "Circle". A label not
     * registered for its family makes reading throw JsonDataException, since no default is set.
     * For example, {"type": "HALF"} under PlaybackPosition resolves to HalfPosition's class and
     * yields its instance.
     */
    val factories: List<JsonAdapter.Factory> = listOf(
        polymorphic(
            Callback::class.java,
            Callback.Impression::class.java to Callback.Type.IMPRESSION,
            Callback.Closure::class.java to Callback.Type.CLOSURE,
            Callback.Click::class.java to Callback.Type.CLICK,
            Callback.Failure::class.java to Callback.Type.FAILURE,
            Callback.Custom::class.java to Callback.Type.CUSTOM
        ),
        polymorphic(
            TriggerTime::class.java,
            TriggerTime.Exact::class.java to TriggerTime.TriggerType.EXACT,
            TriggerTime.VideoRelative::class.java to TriggerTime.TriggerType.VIDEO_PLAYBACK_RELATIVE,
            TriggerTime.ElementRelative::class.java to TriggerTime.TriggerType.ELEMENT_RELATIVE
        ),
        polymorphic(
            PlaybackPosition::class.java,
            PlaybackPosition.Start::class.java to PlaybackPosition.PositionType.START,
            PlaybackPosition.QuarterPosition::class.java to PlaybackPosition.PositionType.QUARTER,
            PlaybackPosition.HalfPosition::class.java to PlaybackPosition.PositionType.HALF,
            PlaybackPosition.ThreeQuarterPosition::class.java to PlaybackPosition.PositionType.THREE_QUARTER,
            PlaybackPosition.Complete::class.java to PlaybackPosition.PositionType.COMPLETE
        ),
        polymorphic(
            Animation::class.java,
            Animation.Rotation::class.java to Animation.AnimationType.ROTATION,
            Animation.Scale::class.java to Animation.AnimationType.SCALE,
            Animation.Translation::class.java to Animation.AnimationType.TRANSLATION,
            Animation.Fade::class.java to Animation.AnimationType.FADE
        ),
        polymorphic(
            Placeholder::class.java,
            Placeholder.Circular::class.java to Placeholder.PlaceholderType.CIRCULAR,
            Placeholder.Dots::class.java to Placeholder.PlaceholderType.DOTS,
            Placeholder.Icon::class.java to Placeholder.PlaceholderType.ICON
        ),
        polymorphic(
            Shape::class.java,
            Shape.Rounded::class.java to Shape.ShapeType.Rounded,
            Shape.Circle::class.java to Shape.ShapeType.Circle
        ),
        polymorphic(
            DimensionSize::class.java,
            DimensionSize.Percentage::class.java to DimensionSize.DimensionType.PERCENTAGE,
            DimensionSize.Exact::class.java to DimensionSize.DimensionType.EXACT,
            DimensionSize.WrapContent::class.java to DimensionSize.DimensionType.WRAP_CONTENT,
            DimensionSize.MatchConstraint::class.java to DimensionSize.DimensionType.MATCH_CONSTRAINT
        ),
        polymorphic(
            Event::class.java,
            Event.Impression::class.java to Event.EventType.IMPRESSION,
            Event.Closure::class.java to Event.EventType.CLOSURE,
            Event.Click::class.java to Event.EventType.CLICK,
            Event.Failure::class.java to Event.EventType.FAILURE
        ),
        objectsFactory
    )
}
