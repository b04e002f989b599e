/*
 * Holds a protobuf message of four strings (win and lose URLs, a bid id and a response string) as
 * an immutable, parcelable Wire message. Instances come from the public constructors, from
 * Builder.build(), or from ADAPTER.decode, which reads tags 1–4 into a Builder and keeps every
 * other tag as unknown-field bytes. ADAPTER.encode writes tags 1–4 and then those bytes, so
 * unrecognised fields survive a decode/encode round trip. CREATOR parcels instances through the
 * same adapter.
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

public final class HBResponse extends AndroidMessage<HBResponse, HBResponse.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Declared before CREATOR because static fields initialise in order and newCreator captures this
   * adapter; the constructor's super call and all encode/decode paths share it too.
   */
  public static final ProtoAdapter<HBResponse> ADAPTER = new ProtoAdapter_HBResponse();

  public static final Parcelable.Creator<HBResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are applied only by the Builder constructor; the public constructors store
   * whatever they are passed, including null.
   */
  public static final String DEFAULT_WIN_URL = "";

  public static final String DEFAULT_LOSE_URL = "";

  public static final String DEFAULT_BID_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String win_url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lose_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bid_id;
  public static final String DEFAULT_RESPONSE_STR = "";

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String response_str;

  /**
   * Starts with no unknown fields; null arguments stay null rather than becoming the empty-string
   * defaults.
   */
  public HBResponse(String win_url, String lose_url, String bid_id, String response_str) {
    this(win_url, lose_url, bid_id, response_str, ByteString.EMPTY);
  }

  public HBResponse(String win_url, String lose_url, String bid_id, String response_str, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.win_url = win_url;
    this.lose_url = lose_url;
    this.bid_id = bid_id;
    this.response_str = response_str;
  }

  public String getResponse_str() {
    return response_str;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.win_url = win_url;
    builder.lose_url = lose_url;
    builder.bid_id = bid_id;
    builder.response_str = response_str;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HBResponse)) return false;
    HBResponse o = (HBResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(win_url, o.win_url)
        && Internal.equals(lose_url, o.lose_url)
        && Internal.equals(bid_id, o.bid_id)
        && Internal.equals(response_str, o.response_str);
  }

  @Override
  public int hashCode() {
    // Caches into the inherited hashCode field with 0 meaning "not computed", so a hash that
    // really is 0 is recomputed on each call; each step is result*37 plus the next field's hash
    // (null adds 0), so field order matters.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (win_url != null ? win_url.hashCode() : 0);
      result = result * 37 + (lose_url != null ? lose_url.hashCode() : 0);
      result = result * 37 + (bid_id != null ? bid_id.hashCode() : 0);
      result = result * 37 + (response_str != null ? response_str.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // prefix: win_url="a", bid_id="b" gives HBResponse{win_url=a, bid_id=b}, and with all fields
    // null the empty buffer yields HBResponse{}.
    StringBuilder builder = new StringBuilder();
    if (win_url != null) builder.append(", win_url=").append(win_url);
    if (lose_url != null) builder.append(", lose_url=").append(lose_url);
    if (bid_id != null) builder.append(", bid_id=").append(bid_id);
    if (response_str != null) builder.append(", response_str=").append(response_str);
    return builder.replace(0, 2, "HBResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HBResponse, Builder> {
    public String win_url;

    public String lose_url;

    public String bid_id;

    public String response_str;

    /**
     * Because of these defaults, a built or decoded message holds "" rather than null for any tag
     * it never received.
     */
    public Builder() {
      win_url = DEFAULT_WIN_URL;
      lose_url = DEFAULT_LOSE_URL;
      bid_id = DEFAULT_BID_ID;
      response_str = DEFAULT_RESPONSE_STR;
    }

    public Builder win_url(String win_url) {
      this.win_url = win_url;
      return this;
    }

    public Builder lose_url(String lose_url) {
      this.lose_url = lose_url;
      return this;
    }

    public Builder bid_id(String bid_id) {
      this.bid_id = bid_id;
      return this;
    }

    public Builder response_str(String response_str) {
      this.response_str = response_str;
      return this;
    }

    @Override
    public HBResponse build() {
      return new HBResponse(win_url, lose_url, bid_id, response_str, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HBResponse extends ProtoAdapter<HBResponse> {
    public ProtoAdapter_HBResponse() {
      // LENGTH_DELIMITED is how this message is framed when it is nested as a field of another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, HBResponse.class);
    }

    @Override
    public int encodedSize(HBResponse value) {
      // Must match encode() exactly: the same four tags plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.win_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.lose_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.bid_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.response_str)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HBResponse value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.win_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.lose_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.bid_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.response_str);
      // Unknown fields go last, in the byte form captured during decode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HBResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the scope that beginMessage opened; a tag seen twice
      // overwrites the earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.win_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.lose_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.bid_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.response_str(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read by its wire type and kept, so encode writes it back.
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
    public HBResponse redact(HBResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
