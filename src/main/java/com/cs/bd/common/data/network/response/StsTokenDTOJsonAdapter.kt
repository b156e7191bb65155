/*
 * Converts the JSON object of an STS token response to and from StsTokenDTO with Moshi. fromJson
 * makes one pass over the object, matching each key against a fixed options table and reading
 * values through two delegate adapters taken from the Moshi instance passed in. After the pass it
 * checks that all seven fields were seen before it builds the DTO. toJson writes the same seven
 * keys in a fixed order, so every field is required and non-null in both directions.
 */
package com.cs.bd.common.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

/**
 * [StsTokenDTO] Json typeAdapter
 */
@Suppress("unused")
internal class StsTokenDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<StsTokenDTO>() {

    /**
     * The order of these keys fixes the index that selectName returns, so the numbered branches in
     * fromJson must stay aligned with it; inserting a name in the middle shifts every later
     * branch.
     */
    private val options = JsonReader.Options.of(
        "access_key",
        "secret_key",
        "sts_token",
        "bucket_name",
        "bucket_endpoint",
        "expire_unix",
        "cache"
    )

    /**
     * This one String adapter serves all six string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "access_key"
    )
    /**
     * Reads expire_unix as a JSON number; a quoted or fractional value fails inside this adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "expire_unix"
    )

    /**
     * Unknown keys are skipped. A repeated key overwrites the earlier value, so the last
     * occurrence wins.
     */
    override fun fromJson(reader: JsonReader): StsTokenDTO {
        var accessKey: String? = null
        var secretKey: String? = null
        var stsToken: String? = null
        var bucketName: String? = null
        var bucketEndpoint: String? = null
        // A local that is still null after the loop means its key never appeared.
        var expireUnix: Long? = null
        var cache: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped so that the reader lands on the
                    // next key, for example past "extra":1.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    accessKey = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here with unexpectedNull, which is reported
                    // differently from an absent key.
                    if (accessKey == null) {
                        throw Util.unexpectedNull("access_key", "access_key", reader)
                    }
                }
                1 -> {
                    secretKey = stringAdapter.fromJson(reader)
                    if (secretKey == null) {
                        throw Util.unexpectedNull("secret_key", "secret_key", reader)
                    }
                }
                2 -> {
                    stsToken = stringAdapter.fromJson(reader)
                    if (stsToken == null) {
                        throw Util.unexpectedNull("sts_token", "sts_token", reader)
                    }
                }
                3 -> {
                    bucketName = stringAdapter.fromJson(reader)
                    if (bucketName == null) {
                        throw Util.unexpectedNull("bucket_name", "bucket_name", reader)
                    }
                }
                4 -> {
                    bucketEndpoint = stringAdapter.fromJson(reader)
                    if (bucketEndpoint == null) {
                        throw Util.unexpectedNull("bucket_endpoint", "bucket_endpoint", reader)
                    }
                }
                5 -> {
                    expireUnix = longAdapter.fromJson(reader)
                    if (expireUnix == null) {
                        throw Util.unexpectedNull("expire_unix", "expire_unix", reader)
                    }
                }
                6 -> {
                    cache = stringAdapter.fromJson(reader)
                    if (cache == null) {
                        throw Util.unexpectedNull("cache", "cache", reader)
                    }
                }
            }
        }
        reader.endObject()

        // These checks run after endObject, once the whole object has been consumed. Only the
        // first absent field, in this order, is reported.
        if (accessKey == null) {
            throw Util.missingProperty("access_key", "access_key", reader)
        }
        if (secretKey == null) {
            throw Util.missingProperty("secret_key", "secret_key", reader)
        }
        if (stsToken == null) {
            throw Util.missingProperty("sts_token", "sts_token", reader)
        }
        if (bucketName == null) {
            throw Util.missingProperty("bucket_name", "bucket_name", reader)
        }
        if (bucketEndpoint == null) {
            throw Util.missingProperty("bucket_endpoint", "bucket_endpoint", reader)
        }
        if (expireUnix == null) {
            throw Util.missingProperty("expire_unix", "expire_unix", reader)
        }
        if (cache == null) {
            throw Util.missingProperty("cache", "cache", reader)
        }

        // Every local is smart-cast to non-null by the checks above.
        return StsTokenDTO(
            accessKey,
            secretKey,
            stsToken,
            bucketName,
            bucketEndpoint,
            expireUnix,
            cache
        )
    }

    /**
     * A null value throws rather than writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: StsTokenDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options table, so writing out a parsed DTO
        // reproduces all seven keys.
        writer.beginObject()
        writer.name("access_key")
        stringAdapter.toJson(writer, value_.access_key)

        writer.name("secret_key")
        stringAdapter.toJson(writer, value_.secret_key)

        writer.name("sts_token")
        stringAdapter.toJson(writer, value_.sts_token)

        writer.name("bucket_name")
        stringAdapter.toJson(writer, value_.bucket_name)

        writer.name("bucket_endpoint")
        stringAdapter.toJson(writer, value_.bucket_endpoint)

        writer.name("expire_unix")
        longAdapter.toJson(writer, value_.expire_unix)

        writer.name("cache")
        stringAdapter.toJson(writer, value_.cache)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StsTokenDTO)"
    }
}
