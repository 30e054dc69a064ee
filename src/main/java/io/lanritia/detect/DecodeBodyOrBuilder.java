package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read-only view shared by DecodeBody and its Builder, so callers can read either one without
 * copying.
 */
public interface DecodeBodyOrBuilder extends
    // @@protoc_insertion_point(interface_extends:DecodeBody)
    MessageLiteOrBuilder {

  /**
   * <code>repeated .Uint32Arr decodevalue = 1;</code>
   */
  List<Uint32Arr> getDecodevalueList();
  /**
   * <code>repeated .Uint32Arr decodevalue = 1;</code>
   */
  Uint32Arr getDecodevalue(int index);
  /**
   * <code>repeated .Uint32Arr decodevalue = 1;</code>
   */
  int getDecodevalueCount();

  /**
   * <code>int64 decodeindex = 2;</code>
   */
  long getDecodeindex();
}
