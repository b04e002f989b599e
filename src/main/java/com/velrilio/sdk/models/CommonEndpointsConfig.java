/*
 * Immutable Wire protobuf message with two string fields, log and strategy, which Common nests
 * under its tag 1. Builder collects the values. ProtoAdapter_CommonEndpointsConfig decodes bytes
 * into a Builder and then a message, and encode writes the fields back with any unrecognised ones
 * appended. Absent fields decode to the DEFAULT_ constants because decoding starts from a new
 * Builder, while the public constructors keep nulls as given.
 */
package com.velrilio.sdk.models;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

public final class CommonEndpointsConfig extends AndroidMessage<CommonEndpointsConfig, CommonEndpointsConfig.Builder> {
  /**
   * Common's adapter also uses this to size, encode, decode and redact its nested endpoints field.
   */
  public static final ProtoAdapter<CommonEndpointsConfig> ADAPTER = new ProtoAdapter_CommonEndpointsConfig();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<CommonEndpointsConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_LOG = "";

  public static final String DEFAULT_STRATEGY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String log;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String strategy;

  /**
   * Stores its arguments as given; unlike the Builder it applies no defaults, so a null stays null
   * and is skipped on encode.
   */
  public CommonEndpointsConfig(String log, String strategy) {
    this(log, strategy, ByteString.EMPTY);
  }

  public CommonEndpointsConfig(String log, String strategy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.log = log;
    this.strategy = strategy;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.log = log;
    builder.strategy = strategy;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonEndpointsConfig)) return false;
    CommonEndpointsConfig o = (CommonEndpointsConfig) other;
    // Unknown fields count toward equality alongside both strings.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(log, o.log)
        && Internal.equals(strategy, o.strategy);
  }

  @Override
  public int hashCode() {
    // Cached the same way as in Common: 0 means not yet computed, so a genuine hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (log != null ? log.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (log != null) builder.append(", log=").append(log);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    // With only log set to a, the builder holds ", log=a" and the result is
    // "CommonEndpointsConfig{log=a}"; with neither field set it is "CommonEndpointsConfig{}".
    return builder.replace(0, 2, "CommonEndpointsConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CommonEndpointsConfig, Builder> {
    public String log;

    public String strategy;

    /**
     * These defaults are what decode leaves in place for a tag that never appears.
     */
    public Builder() {
      log = DEFAULT_LOG;
      strategy = DEFAULT_STRATEGY;
    }

    public Builder log(String log) {
      this.log = log;
      return this;
    }

    public Builder strategy(String strategy) {
      this.strategy = strategy;
      return this;
    }

    @Override
    public CommonEndpointsConfig build() {
      return new CommonEndpointsConfig(log, strategy, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CommonEndpointsConfig extends ProtoAdapter<CommonEndpointsConfig> {
    public ProtoAdapter_CommonEndpointsConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, CommonEndpointsConfig.class);
    }

    @Override
    public int encodedSize(CommonEndpointsConfig value) {
      // Must match encode byte for byte; a null string adds nothing because it is not written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.log)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.strategy)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonEndpointsConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.log);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.strategy);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonEndpointsConfig decode(ProtoReader reader) throws IOException {
      // Tags 1 and 2 each overwrite the builder's value, so a repeated tag keeps its last
      // occurrence; any other tag is kept as an unknown field.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.log(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.strategy(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CommonEndpointsConfig redact(CommonEndpointsConfig value) {
      // No field here is redacted, so redaction only strips unknown fields; Common calls this for
      // its endpoints.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
