/*
 * Holds one configuration message as an immutable Wire protobuf value and converts it to and from
 * protobuf bytes. Values come in through the public constructors, through Builder.build(), or
 * through ProtoAdapter_Common.decode, which fills a new Builder tag by tag and then builds it.
 * Bytes go out through encode, whose fields must stay matched with encodedSize. Only the Builder
 * applies the DEFAULT_ values, so decoded messages get defaults for absent fields while direct
 * constructor calls keep any nulls they are given.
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
import java.util.List;

/**
 * Every field is final and the list is stored as an unmodifiable copy, which is what lets hashCode
 * cache its result.
 */
public final class Common extends AndroidMessage<Common, Common.Builder> {
  /**
   * Used by the constructor's super call and read by CREATOR, so it must be declared before
   * CREATOR or CREATOR would see null.
   */
  public static final ProtoAdapter<Common> ADAPTER = new ProtoAdapter_Common();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Common> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_CONFIGREFRESH = 0;

  public static final Boolean DEFAULT_IS_GDPR_REGION = false;

  public static final Integer DEFAULT_MAX_SEND_LOG_RECORDS = 100;

  public static final Integer DEFAULT_SEND_LOG_INTERVAL = 3;

  public static final Boolean DEFAULT_ENABLE_DEBUG_LEVEL = false;

  public static final Integer DEFAULT_READY_EXPIRE_TIMESTAMP = 900;

  public static final Integer DEFAULT_LOAD_INTERVAL = 0;

  public static final Boolean DEFAULT_DISABLE_UP_LOCATION = false;

  @WireField(
      tag = 1,
      adapter = "com.velrilio.sdk.models.CommonEndpointsConfig#ADAPTER"
  )
  public final CommonEndpointsConfig endpoints;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer configRefresh;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_gdpr_region;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer max_send_log_records;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer send_log_interval;

  /**
   * Values are held in Java Integer, so a uint32 above 2147483647 reads back negative; for
   * example, 4294967295 becomes -1. The list is never null after construction.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> dclog_blacklist;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_debug_level;

  /**
   * The tags jump from 7 to 9, so a field with tag 8 in incoming bytes matches no case in decode
   * and is kept as an unknown field.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ready_expire_timestamp;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer load_interval;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean disable_up_location;

  /**
   * Stores its arguments as given with no unknown fields, so a null here stays null rather than
   * taking a DEFAULT_ value.
   */
  public Common(CommonEndpointsConfig endpoints, Integer configRefresh, Boolean is_gdpr_region, Integer max_send_log_records, Integer send_log_interval, List<Integer> dclog_blacklist, Boolean enable_debug_level, Integer ready_expire_timestamp, Integer load_interval, Boolean disable_up_location) {
    this(endpoints, configRefresh, is_gdpr_region, max_send_log_records, send_log_interval, dclog_blacklist, enable_debug_level, ready_expire_timestamp, load_interval, disable_up_location, ByteString.EMPTY);
  }

  /**
   * Builder.build calls this form, and decode reaches it through build. unknownFields holds fields
   * this class has no member for, so re-encoding does not drop them.
   */
  public Common(CommonEndpointsConfig endpoints, Integer configRefresh, Boolean is_gdpr_region, Integer max_send_log_records, Integer send_log_interval, List<Integer> dclog_blacklist, Boolean enable_debug_level, Integer ready_expire_timestamp, Integer load_interval, Boolean disable_up_location, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.endpoints = endpoints;
    this.configRefresh = configRefresh;
    this.is_gdpr_region = is_gdpr_region;
    this.max_send_log_records = max_send_log_records;
    this.send_log_interval = send_log_interval;
    // Copies into an unmodifiable list, which throws NullPointerException if the list or any
    // element is null; later changes to the caller's list do not reach this message.
    this.dclog_blacklist = Internal.immutableCopyOf("dclog_blacklist", dclog_blacklist);
    this.enable_debug_level = enable_debug_level;
    this.ready_expire_timestamp = ready_expire_timestamp;
    this.load_interval = load_interval;
    this.disable_up_location = disable_up_location;
  }

  /**
   * The scalar fields are immutable boxes and can be shared, but the list is copied into a new
   * mutable list so edits through the builder cannot alter this message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.endpoints = endpoints;
    builder.configRefresh = configRefresh;
    builder.is_gdpr_region = is_gdpr_region;
    builder.max_send_log_records = max_send_log_records;
    builder.send_log_interval = send_log_interval;
    builder.dclog_blacklist = Internal.copyOf("dclog_blacklist", dclog_blacklist);
    builder.enable_debug_level = enable_debug_level;
    builder.ready_expire_timestamp = ready_expire_timestamp;
    builder.load_interval = load_interval;
    builder.disable_up_location = disable_up_location;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Common)) return false;
    Common o = (Common) other;
    // Unknown fields count toward equality, so a message decoded with an extra unrecognised field
    // differs from one with the same known fields. The list needs no null check because the
    // constructor never stores null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(endpoints, o.endpoints)
        && Internal.equals(configRefresh, o.configRefresh)
        && Internal.equals(is_gdpr_region, o.is_gdpr_region)
        && Internal.equals(max_send_log_records, o.max_send_log_records)
        && Internal.equals(send_log_interval, o.send_log_interval)
        && dclog_blacklist.equals(o.dclog_blacklist)
        && Internal.equals(enable_debug_level, o.enable_debug_level)
        && Internal.equals(ready_expire_timestamp, o.ready_expire_timestamp)
        && Internal.equals(load_interval, o.load_interval)
        && Internal.equals(disable_up_location, o.disable_up_location);
  }

  @Override
  public int hashCode() {
    // Caches in the inherited hashCode field, with 0 meaning not yet computed; a hash that truly
    // works out to 0 is recomputed on each call to the same value. Each step multiplies by 37 and
    // adds the next field's hash, or 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (endpoints != null ? endpoints.hashCode() : 0);
      result = result * 37 + (configRefresh != null ? configRefresh.hashCode() : 0);
      result = result * 37 + (is_gdpr_region != null ? is_gdpr_region.hashCode() : 0);
      result = result * 37 + (max_send_log_records != null ? max_send_log_records.hashCode() : 0);
      result = result * 37 + (send_log_interval != null ? send_log_interval.hashCode() : 0);
      result = result * 37 + dclog_blacklist.hashCode();
      result = result * 37 + (enable_debug_level != null ? enable_debug_level.hashCode() : 0);
      result = result * 37 + (ready_expire_timestamp != null ? ready_expire_timestamp.hashCode() : 0);
      result = result * 37 + (load_interval != null ? load_interval.hashCode() : 0);
      result = result * 37 + (disable_up_location != null ? disable_up_location.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (endpoints != null) builder.append(", endpoints=").append(endpoints);
    if (configRefresh != null) builder.append(", configRefresh=").append(configRefresh);
    if (is_gdpr_region != null) builder.append(", is_gdpr_region=").append(is_gdpr_region);
    if (max_send_log_records != null) builder.append(", max_send_log_records=").append(max_send_log_records);
    if (send_log_interval != null) builder.append(", send_log_interval=").append(send_log_interval);
    if (!dclog_blacklist.isEmpty()) builder.append(", dclog_blacklist=").append(dclog_blacklist);
    if (enable_debug_level != null) builder.append(", enable_debug_level=").append(enable_debug_level);
    if (ready_expire_timestamp != null) builder.append(", ready_expire_timestamp=").append(ready_expire_timestamp);
    if (load_interval != null) builder.append(", load_interval=").append(load_interval);
    if (disable_up_location != null) builder.append(", disable_up_location=").append(disable_up_location);
    // Every appended part starts with ", ", so replacing the first two characters puts the class
    // name in place of that separator: ", configRefresh=5" becomes "Common{configRefresh=5}". With
    // nothing set, the empty builder yields "Common{}".
    return builder.replace(0, 2, "Common{").append('}').toString();
  }

  /**
   * A mutable, unsynchronised accumulator. Its fields start at their defaults, and decode depends
   * on that.
   */
  public static final class Builder extends Message.Builder<Common, Builder> {
    public CommonEndpointsConfig endpoints;

    public Integer configRefresh;

    public Boolean is_gdpr_region;

    public Integer max_send_log_records;

    public Integer send_log_interval;

    public List<Integer> dclog_blacklist;

    public Boolean enable_debug_level;

    public Integer ready_expire_timestamp;

    public Integer load_interval;

    public Boolean disable_up_location;

    /**
     * The list starts empty and mutable so decode can append tag 6 values without a null check.
     */
    public Builder() {
      configRefresh = DEFAULT_CONFIGREFRESH;
      is_gdpr_region = DEFAULT_IS_GDPR_REGION;
      max_send_log_records = DEFAULT_MAX_SEND_LOG_RECORDS;
      send_log_interval = DEFAULT_SEND_LOG_INTERVAL;
      enable_debug_level = DEFAULT_ENABLE_DEBUG_LEVEL;
      ready_expire_timestamp = DEFAULT_READY_EXPIRE_TIMESTAMP;
      load_interval = DEFAULT_LOAD_INTERVAL;
      disable_up_location = DEFAULT_DISABLE_UP_LOCATION;
      dclog_blacklist = Internal.newMutableList();
    }

    public Builder endpoints(CommonEndpointsConfig endpoints) {
      this.endpoints = endpoints;
      return this;
    }

    public Builder configRefresh(Integer configRefresh) {
      this.configRefresh = configRefresh;
      return this;
    }

    public Builder is_gdpr_region(Boolean is_gdpr_region) {
      this.is_gdpr_region = is_gdpr_region;
      return this;
    }

    public Builder max_send_log_records(Integer max_send_log_records) {
      this.max_send_log_records = max_send_log_records;
      return this;
    }

    public Builder send_log_interval(Integer send_log_interval) {
      this.send_log_interval = send_log_interval;
      return this;
    }

    /**
     * Rejects a null list or null elements, then keeps the caller's own list, so edits made to it
     * before build() still show up; build() is where the list gets copied.
     */
    public Builder dclog_blacklist(List<Integer> dclog_blacklist) {
      Internal.checkElementsNotNull(dclog_blacklist);
      this.dclog_blacklist = dclog_blacklist;
      return this;
    }

    public Builder enable_debug_level(Boolean enable_debug_level) {
      this.enable_debug_level = enable_debug_level;
      return this;
    }

    public Builder ready_expire_timestamp(Integer ready_expire_timestamp) {
      this.ready_expire_timestamp = ready_expire_timestamp;
      return this;
    }

    public Builder load_interval(Integer load_interval) {
      this.load_interval = load_interval;
      return this;
    }

    public Builder disable_up_location(Boolean disable_up_location) {
      this.disable_up_location = disable_up_location;
      return this;
    }

    @Override
    public Common build() {
      // Takes a snapshot, leaving the builder usable; a later build() after further edits gives a
      // separate message.
      return new Common(endpoints, configRefresh, is_gdpr_region, max_send_log_records, send_log_interval, dclog_blacklist, enable_debug_level, ready_expire_timestamp, load_interval, disable_up_location, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Common extends ProtoAdapter<Common> {
    public ProtoAdapter_Common() {
      super(FieldEncoding.LENGTH_DELIMITED, Common.class);
    }

    @Override
    public int encodedSize(Common value) {
      // Must add up to exactly the bytes encode writes. A null field adds 0 because the Wire
      // adapters skip null values, and the unknown-field bytes are counted as they are.
      return CommonEndpointsConfig.ADAPTER.encodedSizeWithTag(1, value.endpoints)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.configRefresh)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_gdpr_region)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.max_send_log_records)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.send_log_interval)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(6, value.dclog_blacklist)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enable_debug_level)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.ready_expire_timestamp)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.load_interval)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.disable_up_location)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Common value) throws IOException {
      CommonEndpointsConfig.ADAPTER.encodeWithTag(writer, 1, value.endpoints);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.configRefresh);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_gdpr_region);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.max_send_log_records);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.send_log_interval);
      // Each list element is written as its own tag 6 entry in list order; an empty list writes
      // nothing.
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 6, value.dclog_blacklist);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enable_debug_level);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.ready_expire_timestamp);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.load_interval);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.disable_up_location);
      // Unknown fields are written last, as raw bytes that already carry their own tags, so fields
      // this class does not model survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Common decode(ProtoReader reader) throws IOException {
      // Because decoding starts from a new Builder, an absent field keeps its default; for
      // example, input without tag 4 decodes with max_send_log_records 100.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. A scalar tag that appears twice
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.endpoints(CommonEndpointsConfig.ADAPTER.decode(reader)); break;
          case 2: builder.configRefresh(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.is_gdpr_region(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.max_send_log_records(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.send_log_interval(ProtoAdapter.UINT32.decode(reader)); break;
          // Appends rather than replaces, so each tag 6 entry adds one element and duplicates are
          // kept in the order they arrive.
          case 6: builder.dclog_blacklist.add(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.enable_debug_level(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.ready_expire_timestamp(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.load_interval(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.disable_up_location(ProtoAdapter.BOOL.decode(reader)); break;
          // Unrecognised tags are read with the raw adapter for their wire type and stored so
          // encode can write them back.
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

    /**
     * Returns a copy in which the nested endpoints message is redacted by its own adapter and
     * unknown fields are dropped; all other fields are copied unchanged.
     */
    @Override
    public Common redact(Common value) {
      Builder builder = value.newBuilder();
      if (builder.endpoints != null) builder.endpoints = CommonEndpointsConfig.ADAPTER.redact(builder.endpoints);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
