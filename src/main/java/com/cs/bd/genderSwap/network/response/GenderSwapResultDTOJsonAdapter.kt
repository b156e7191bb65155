/*
 * Converts GenderSwapResultDTO to and from a one-key JSON object using Moshi's streaming reader
 * and writer. The string value is handled by an adapter taken from the Moshi instance.
 */
package com.cs.bd.genderSwap.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class GenderSwapResultDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GenderSwapResultDTO>() {
  /**
   * Index 0 maps to "image". selectName returns -1 for any other key, and that key and its value
   * are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "image")

  override fun fromJson(reader: JsonReader): GenderSwapResultDTO {
    // Stays null until the key is read, so a missing key can be told from a present one. An
    // explicit JSON null throws at once.
    var image: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // image was declared non-null so we can expect a value.
          image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "image" appears twice, the last value is kept.
    return GenderSwapResultDTO(
        image = image ?: throw Util.missingProperty("image", "image", reader)
    )
  }

  /**
   * Writes the object with its single "image" key.
   */
  override fun toJson(writer: JsonWriter, value_: GenderSwapResultDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GenderSwapResultDTO").append(')') }
}
