/*
 * Holds a voice upload message as fields numbered by @GenerateByte: a version byte, then six
 * strings each preceded by its length, then the content bytes preceded by their length. The full
 * constructor fills every length from the value paired with it, while each setter changes one
 * field only. The 4-byte size appears only on the length fields.
 */
package com.zaltanix.common.connection;

public class UpLoadVoiceReport {
    /**
     * Both constructors leave the version at 1 unless setVersion changes it.
     */
    @GenerateByte(order = 1)
    private byte version = 1;

    @GenerateByte(order = 2, size = 4)
    private long fromLength;

    @GenerateByte(order = 3)
    private String from;

    @GenerateByte(order = 4, size = 4)
    private long toLength;

    @GenerateByte(order = 5)
    private String to;

    @GenerateByte(order = 6, size = 4)
    private long groupIdLength;

    @GenerateByte(order = 7)
    private String groupId;

    @GenerateByte(order = 8, size = 4)
    private long tagLength;

    @GenerateByte(order = 9)
    private String tag;

    @GenerateByte(order = 10, size = 4)
    private long fileNameLength;

    @GenerateByte(order = 11)
    private String fileName;

    /**
     * This is the byte length of type at order 13, even though its name does not follow the other
     * length fields.
     */
    @GenerateByte(order = 12, size = 4)
    private long lengthType;

    @GenerateByte(order = 13)
    private String type;

    @GenerateByte(order = 14, size = 4)
    private long contentLength;

    @GenerateByte(order = 15)
    private byte[] content;

    /**
     * Leaves every string and content null and every length 0, with only the version set.
     */
    public UpLoadVoiceReport() {
    }

    /**
     * getBytes() uses the platform default charset, which is UTF-8 on Android, so lengths count
     * bytes rather than characters: "abc" gives 3 and a two-character Chinese name gives 6. Any
     * null argument throws NullPointerException.
     */
    public UpLoadVoiceReport(String from, String to, String groupId, String tag, String fileName, String type, byte[] content) {
        this.from = from;
        this.fromLength = from.getBytes().length;

        this.to = to;
        this.toLength = to.getBytes().length;

        this.groupId = groupId;
        this.groupIdLength = groupId.getBytes().length;

        this.tagLength = tag.getBytes().length;
        this.tag = tag;

        this.fileName = fileName;
        this.fileNameLength = fileName.getBytes().length;

        this.type = type;
        this.lengthType = type.getBytes().length;

        // The array is kept as given, and its length is the array length.
        this.content = content;
        this.contentLength = content.length;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public long getFromLength() {
        return fromLength;
    }

    public void setFromLength(long fromLength) {
        this.fromLength = fromLength;
    }

    public String getFrom() {
        return from;
    }

    /**
     * setFrom leaves fromLength unchanged, and every other string setter likewise leaves its
     * length alone, so callers must set the matching length themselves.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public long getToLength() {
        return toLength;
    }

    public void setToLength(long toLength) {
        this.toLength = toLength;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getGroupIdLength() {
        return groupIdLength;
    }

    public void setGroupIdLength(long groupIdLength) {
        this.groupIdLength = groupIdLength;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getTagLength() {
        return tagLength;
    }

    public void setTagLength(long tagLength) {
        this.tagLength = tagLength;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getFileNameLength() {
        return fileNameLength;
    }

    public void setFileNameLength(long fileNameLength) {
        this.fileNameLength = fileNameLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLengthType() {
        return lengthType;
    }

    public void setLengthType(long lengthType) {
        this.lengthType = lengthType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * contentLength is not updated here either, so it must be set to the new array's length
     * separately.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }
}
