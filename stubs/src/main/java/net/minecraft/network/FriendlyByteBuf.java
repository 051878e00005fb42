// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf (by delegation) plus var-ints, strings, enums, UUIDs, positions and NBT.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf extends ByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    /** readVarLong */
    public long m_130258_() {
        long value = 0L;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        writeLong(pos.m_121878_());
        return this;
    }

    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }

    /** writeUtf(value, maxLength) */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        // An over-long string throws IllegalStateException here, while Minecraft throws netty's
        // EncoderException with the same message.
        if (value.length() > maxLength) throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String value) { return m_130072_(value, MAX_STRING_LENGTH); }

    /** readUtf(maxLength) */
    public String m_130136_(int maxLength) {
        int bytes = m_130242_();
        // Both length checks throw IllegalStateException here, while Minecraft throws netty's
        // DecoderException with the same messages.
        if (bytes > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3 + ")");
        if (bytes < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String s = toString(readerIndex(), bytes, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + bytes);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /** readUtf */
    public String m_130277_() { return m_130136_(MAX_STRING_LENGTH); }

    /** writeNbt: a compound, or a single end byte for null */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) {
            writeByte(Tag.TAG_END);
            return this;
        }
        try {
            NbtIo.m_128941_(tag, new ByteBufOutputStream(this));
        } catch (IOException e) {
            // Minecraft wraps this IOException in netty's EncoderException, not
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** readNbt: the compound written by writeNbt, or null */
    @Nullable
    public CompoundTag m_130260_() {
        int start = readerIndex();
        if (readByte() == Tag.TAG_END) return null;
        readerIndex(start);
        try {
            // No size quota is applied here, while Minecraft's readNbt limits the read to 2 MiB
            // through an NbtAccounter. Minecraft also reports an IOException as netty's
            // EncoderException, not IllegalStateException.
            return NbtIo.m_128928_(new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- ByteBuf delegation ----
    @Override public boolean equals(java.lang.Object p0) { return source.equals(p0); }
    @Override public boolean getBoolean(int p0) { return source.getBoolean(p0); }
    @Override public boolean hasArray() { return source.hasArray(); }
    @Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    @Override public boolean isDirect() { return source.isDirect(); }
    @Override public boolean isReadOnly() { return source.isReadOnly(); }
    @Override public boolean isReadable() { return source.isReadable(); }
    @Override public boolean isReadable(int p0) { return source.isReadable(p0); }
    @Override public boolean isWritable() { return source.isWritable(); }
    @Override public boolean isWritable(int p0) { return source.isWritable(p0); }
    @Override public boolean readBoolean() { return source.readBoolean(); }
    @Override public boolean release() { return source.release(); }
    @Override public boolean release(int p0) { return source.release(p0); }
    @Override public byte getByte(int p0) { return source.getByte(p0); }
    @Override public byte readByte() { return source.readByte(); }
    @Override public byte[] array() { return source.array(); }
    @Override public char getChar(int p0) { return source.getChar(p0); }
    @Override public char readChar() { return source.readChar(); }
    @Override public double getDouble(int p0) { return source.getDouble(p0); }
    @Override public double readDouble() { return source.readDouble(); }
    @Override public float getFloat(int p0) { return source.getFloat(p0); }
    @Override public float readFloat() { return source.readFloat(); }
    @Override public int arrayOffset() { return source.arrayOffset(); }
    @Override public int bytesBefore(byte p0) { return source.bytesBefore(p0); }
    @Override public int bytesBefore(int p0, byte p1) { return source.bytesBefore(p0, p1); }
    @Override public int bytesBefore(int p0, int p1, byte p2) { return source.bytesBefore(p0, p1, p2); }
    @Override public int capacity() { return source.capacity(); }
    @Override public int compareTo(io.netty.buffer.ByteBuf p0) { return source.compareTo(p0); }
    @Override public int ensureWritable(int p0, boolean p1) { return source.ensureWritable(p0, p1); }
    @Override public int forEachByte(int p0, int p1, io.netty.util.ByteProcessor p2) { return source.forEachByte(p0, p1, p2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor p0) { return source.forEachByte(p0); }
    @Override public int forEachByteDesc(int p0, int p1, io.netty.util.ByteProcessor p2) { return source.forEachByteDesc(p0, p1, p2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor p0) { return source.forEachByteDesc(p0); }
    @Override public int getBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException { return source.getBytes(p0, p1, p2, p3); }
    @Override public int getBytes(int p0, java.nio.channels.GatheringByteChannel p1, int p2) throws java.io.IOException { return source.getBytes(p0, p1, p2); }
    @Override public int getInt(int p0) { return source.getInt(p0); }
    @Override public int getIntLE(int p0) { return source.getIntLE(p0); }
    @Override public int getMedium(int p0) { return source.getMedium(p0); }
    @Override public int getMediumLE(int p0) { return source.getMediumLE(p0); }
    @Override public int getUnsignedMedium(int p0) { return source.getUnsignedMedium(p0); }
    @Override public int getUnsignedMediumLE(int p0) { return source.getUnsignedMediumLE(p0); }
    @Override public int getUnsignedShort(int p0) { return source.getUnsignedShort(p0); }
    @Override public int getUnsignedShortLE(int p0) { return source.getUnsignedShortLE(p0); }
    @Override public int hashCode() { return source.hashCode(); }
    @Override public int indexOf(int p0, int p1, byte p2) { return source.indexOf(p0, p1, p2); }
    @Override public int maxCapacity() { return source.maxCapacity(); }
    @Override public int maxWritableBytes() { return source.maxWritableBytes(); }
    @Override public int nioBufferCount() { return source.nioBufferCount(); }
    @Override public int readBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException { return source.readBytes(p0, p1, p2); }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel p0, int p1) throws java.io.IOException { return source.readBytes(p0, p1); }
    @Override public int readInt() { return source.readInt(); }
    @Override public int readIntLE() { return source.readIntLE(); }
    @Override public int readMedium() { return source.readMedium(); }
    @Override public int readMediumLE() { return source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    @Override public int readUnsignedShort() { return source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    @Override public int readableBytes() { return source.readableBytes(); }
    @Override public int readerIndex() { return source.readerIndex(); }
    @Override public int setBytes(int p0, java.io.InputStream p1, int p2) throws java.io.IOException { return source.setBytes(p0, p1, p2); }
    @Override public int setBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException { return source.setBytes(p0, p1, p2, p3); }
    @Override public int setBytes(int p0, java.nio.channels.ScatteringByteChannel p1, int p2) throws java.io.IOException { return source.setBytes(p0, p1, p2); }
    @Override public int setCharSequence(int p0, java.lang.CharSequence p1, java.nio.charset.Charset p2) { return source.setCharSequence(p0, p1, p2); }
    @Override public int writableBytes() { return source.writableBytes(); }
    @Override public int writeBytes(java.io.InputStream p0, int p1) throws java.io.IOException { return source.writeBytes(p0, p1); }
    @Override public int writeBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException { return source.writeBytes(p0, p1, p2); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel p0, int p1) throws java.io.IOException { return source.writeBytes(p0, p1); }
    @Override public int writeCharSequence(java.lang.CharSequence p0, java.nio.charset.Charset p1) { return source.writeCharSequence(p0, p1); }
    @Override public int writerIndex() { return source.writerIndex(); }
    @Override public int refCnt() { return source.refCnt(); }
    @Override public io.netty.buffer.ByteBuf asReadOnly() { return source.asReadOnly(); }
    /**
     * Here, methods that return the buffer return this wrapper, so chained calls stay on
     * FriendlyByteBuf. Minecraft's FriendlyByteBuf returns whatever the wrapped buffer returns.
     */
    @Override public io.netty.buffer.ByteBuf capacity(int p0) { source.capacity(p0); return this; }
    @Override public io.netty.buffer.ByteBuf clear() { source.clear(); return this; }
    @Override public io.netty.buffer.ByteBuf copy() { return source.copy(); }
    @Override public io.netty.buffer.ByteBuf copy(int p0, int p1) { return source.copy(p0, p1); }
    @Override public io.netty.buffer.ByteBuf discardReadBytes() { source.discardReadBytes(); return this; }
    @Override public io.netty.buffer.ByteBuf discardSomeReadBytes() { source.discardSomeReadBytes(); return this; }
    @Override public io.netty.buffer.ByteBuf duplicate() { return source.duplicate(); }
    @Override public io.netty.buffer.ByteBuf ensureWritable(int p0) { source.ensureWritable(p0); return this; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1) { source.getBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1, int p2, int p3) { source.getBytes(p0, p1, p2, p3); return this; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1) { source.getBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) { source.getBytes(p0, p1, p2); return this; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) { source.getBytes(p0, p1, p2, p3); return this; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, java.io.OutputStream p1, int p2) throws java.io.IOException { source.getBytes(p0, p1, p2); return this; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, java.nio.ByteBuffer p1) { source.getBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf markReaderIndex() { source.markReaderIndex(); return this; }
    @Override public io.netty.buffer.ByteBuf markWriterIndex() { source.markWriterIndex(); return this; }
    @Override public io.netty.buffer.ByteBuf order(java.nio.ByteOrder p0) { return source.order(p0); }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] p0) { source.readBytes(p0); return this; }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] p0, int p1, int p2) { source.readBytes(p0, p1, p2); return this; }
    @Override public io.netty.buffer.ByteBuf readBytes(int p0) { return source.readBytes(p0); }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0) { source.readBytes(p0); return this; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1) { source.readBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) { source.readBytes(p0, p1, p2); return this; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream p0, int p1) throws java.io.IOException { source.readBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer p0) { source.readBytes(p0); return this; }
    @Override public io.netty.buffer.ByteBuf readRetainedSlice(int p0) { return source.readRetainedSlice(p0); }
    @Override public io.netty.buffer.ByteBuf readSlice(int p0) { return source.readSlice(p0); }
    @Override public io.netty.buffer.ByteBuf readerIndex(int p0) { source.readerIndex(p0); return this; }
    @Override public io.netty.buffer.ByteBuf resetReaderIndex() { source.resetReaderIndex(); return this; }
    @Override public io.netty.buffer.ByteBuf resetWriterIndex() { source.resetWriterIndex(); return this; }
    @Override public io.netty.buffer.ByteBuf retain() { source.retain(); return this; }
    @Override public io.netty.buffer.ByteBuf retain(int p0) { source.retain(p0); return this; }
    @Override public io.netty.buffer.ByteBuf retainedDuplicate() { return source.retainedDuplicate(); }
    @Override public io.netty.buffer.ByteBuf retainedSlice() { return source.retainedSlice(); }
    @Override public io.netty.buffer.ByteBuf retainedSlice(int p0, int p1) { return source.retainedSlice(p0, p1); }
    @Override public io.netty.buffer.ByteBuf setBoolean(int p0, boolean p1) { source.setBoolean(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setByte(int p0, int p1) { source.setByte(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1) { source.setBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1, int p2, int p3) { source.setBytes(p0, p1, p2, p3); return this; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1) { source.setBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) { source.setBytes(p0, p1, p2); return this; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) { source.setBytes(p0, p1, p2, p3); return this; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, java.nio.ByteBuffer p1) { source.setBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setChar(int p0, int p1) { source.setChar(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setDouble(int p0, double p1) { source.setDouble(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setFloat(int p0, float p1) { source.setFloat(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setIndex(int p0, int p1) { source.setIndex(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setInt(int p0, int p1) { source.setInt(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setIntLE(int p0, int p1) { source.setIntLE(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setLong(int p0, long p1) { source.setLong(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setLongLE(int p0, long p1) { source.setLongLE(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setMedium(int p0, int p1) { source.setMedium(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setMediumLE(int p0, int p1) { source.setMediumLE(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setShort(int p0, int p1) { source.setShort(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setShortLE(int p0, int p1) { source.setShortLE(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf setZero(int p0, int p1) { source.setZero(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf skipBytes(int p0) { source.skipBytes(p0); return this; }
    @Override public io.netty.buffer.ByteBuf slice() { return source.slice(); }
    @Override public io.netty.buffer.ByteBuf slice(int p0, int p1) { return source.slice(p0, p1); }
    @Override public io.netty.buffer.ByteBuf touch() { source.touch(); return this; }
    @Override public io.netty.buffer.ByteBuf touch(java.lang.Object p0) { source.touch(p0); return this; }
    @Override public io.netty.buffer.ByteBuf unwrap() { return source.unwrap(); }
    @Override public io.netty.buffer.ByteBuf writeBoolean(boolean p0) { source.writeBoolean(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeByte(int p0) { source.writeByte(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] p0) { source.writeBytes(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] p0, int p1, int p2) { source.writeBytes(p0, p1, p2); return this; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0) { source.writeBytes(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1) { source.writeBytes(p0, p1); return this; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) { source.writeBytes(p0, p1, p2); return this; }
    @Override public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer p0) { source.writeBytes(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeChar(int p0) { source.writeChar(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeDouble(double p0) { source.writeDouble(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeFloat(float p0) { source.writeFloat(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeInt(int p0) { source.writeInt(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeIntLE(int p0) { source.writeIntLE(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeLong(long p0) { source.writeLong(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeLongLE(long p0) { source.writeLongLE(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeMedium(int p0) { source.writeMedium(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeMediumLE(int p0) { source.writeMediumLE(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeShort(int p0) { source.writeShort(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeShortLE(int p0) { source.writeShortLE(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writeZero(int p0) { source.writeZero(p0); return this; }
    @Override public io.netty.buffer.ByteBuf writerIndex(int p0) { source.writerIndex(p0); return this; }
    @Override public io.netty.buffer.ByteBufAllocator alloc() { return source.alloc(); }
    @Override public java.lang.CharSequence getCharSequence(int p0, int p1, java.nio.charset.Charset p2) { return source.getCharSequence(p0, p1, p2); }
    @Override public java.lang.CharSequence readCharSequence(int p0, java.nio.charset.Charset p1) { return source.readCharSequence(p0, p1); }
    @Override public java.lang.String toString() { return source.toString(); }
    @Override public java.lang.String toString(int p0, int p1, java.nio.charset.Charset p2) { return source.toString(p0, p1, p2); }
    @Override public java.lang.String toString(java.nio.charset.Charset p0) { return source.toString(p0); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int p0, int p1) { return source.internalNioBuffer(p0, p1); }
    @Override public java.nio.ByteBuffer nioBuffer() { return source.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int p0, int p1) { return source.nioBuffer(p0, p1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int p0, int p1) { return source.nioBuffers(p0, p1); }
    @Override public java.nio.ByteOrder order() { return source.order(); }
    @Override public long getLong(int p0) { return source.getLong(p0); }
    @Override public long getLongLE(int p0) { return source.getLongLE(p0); }
    @Override public long getUnsignedInt(int p0) { return source.getUnsignedInt(p0); }
    @Override public long getUnsignedIntLE(int p0) { return source.getUnsignedIntLE(p0); }
    @Override public long memoryAddress() { return source.memoryAddress(); }
    @Override public long readLong() { return source.readLong(); }
    @Override public long readLongLE() { return source.readLongLE(); }
    @Override public long readUnsignedInt() { return source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    @Override public short getShort(int p0) { return source.getShort(p0); }
    @Override public short getShortLE(int p0) { return source.getShortLE(p0); }
    @Override public short getUnsignedByte(int p0) { return source.getUnsignedByte(p0); }
    @Override public short readShort() { return source.readShort(); }
    @Override public short readShortLE() { return source.readShortLE(); }
    @Override public short readUnsignedByte() { return source.readUnsignedByte(); }
}
