/*
 * Decodes a packed list of property modifiers. For each entry it reads the code and the operand
 * size, hands the operand to the listener, and realigns the stream to the operand's end. The input
 * is first copied into a private buffer. Entries with certain codes redirect to a length-prefixed
 * block in the main stream, which a reused nested reader decodes. Older file versions use one-byte
 * codes mapped through CodeTable plus a fixed size switch; newer ones use two-byte codes whose bit
 * fields give the group and the size.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.DataReader;
import app.core.MessageFormatter;
import app.core.OutputSink;

public final class SprmReader
{
    /**
     * Operand sizes indexed by the top three bits of a two-byte code; 0 means the size is read
     * from the stream.
     */
    public static byte[] operandSizes;
    public SprmListener handler;
    public DataReader mainStream;
    public DataReader sprmStream;
    /**
     * Created on the first redirect and then reused. It has its own buffer, so decoding a
     * redirected block does not overwrite this reader's entries in the middle of the loop.
     */
    public SprmReader nested;
    public int fileVersion;
    /**
     * When true, code 25707 takes the redirect branch instead of going to the listener; the value
     * is copied into the nested reader.
     */
    public boolean stopAtEnd;
    /**
     * Counts listener rejections. It is only reset at construction, so each return value includes
     * rejections from earlier calls.
     */
    public int errorCount;
    public static boolean loaded;
    
    public SprmReader(final SprmListener handler,final DataReader stream,final int fileVersion) {
        this.stopAtEnd=true;
        this.errorCount=0;
        final ByteBuffer2 backing=new ByteBuffer2(0);
        backing.setCapacity(1024L);
        this.sprmStream=new DataReader(backing);
        this.handler=handler;
        this.mainStream=stream;
        this.fileVersion=fileVersion;
    }
    
    /**
     * Returns 0 for null or empty input without reading errorCount; otherwise it returns the
     * running error count.
     */
    public final int applySprms(final byte[] array) {
        if (array==null||array.length==0) {
            return 0;
        }
        final OutputSink buffer=this.sprmStream.buffer;
        buffer.seek(0L);
        buffer.write(array,0,array.length);
        buffer.seek(0L);
        int n=0;
        while (buffer.position()<array.length) {
            buffer.position();
            int operand;
            int sprmGroup;
            // Old format: one byte, grouped by range ([65,119) gives 2, [119,124) gives 3,
            // [131,182) gives 4, [182,200) gives 5, else 1), then mapped to a code.
            if (Fib.isOldFormat(this.fileVersion)) {
                operand=(this.sprmStream.readByte()&0xFF);
                if (65<= operand&&119>operand) {
                    sprmGroup=2;
                }
                else if (119<= operand&&124>operand) {
                    sprmGroup=3;
                }
                else if (131<= operand&&182>operand) {
                    sprmGroup=4;
                }
                else if (182<= operand&&200>operand) {
                    sprmGroup=5;
                }
                else {
                    sprmGroup=1;
                }
                operand=CodeTable.codeMap[operand];
            }
            else {
                // New format: the group is bits 10 to 12 and the size index is bits 13 to 15.
                // Example: 0x2403 gives group 1 and size index 1, whose table entry is 1.
                operand=(this.sprmStream.readUnsignedShort()&0xFFFF);
                sprmGroup=(operand&0x1C00)>>10;
            }
            int operandSize;
            // Code 0 has no operand in the old format and a one-byte operand in the new one.
            if (operand==0) {
                if (Fib.isOldFormat(this.fileVersion)) {
                    operandSize=0;
                }
                else {
                    operandSize=1;
                }
            }
            else {
                // Mapped old codes below 208 take their size from this switch, and any unlisted
                // code throws.
                if (Fib.isOldFormat(this.fileVersion)&&operand<208) {
                    switch (operand) {
                        case 64:
                        case 68:
                        case 73:
                        case 74:
                        case 79:
                        case 111:
                        case 113:
                        case 116:
                        case 133:
                        case 179:
                        case 191: {
                            operandSize=0;
                            break;
                        }
                        case 23:
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 93:
                        case 110: {
                            operandSize=2;
                            break;
                        }
                        case 197: {
                            operandSize=12;
                            break;
                        }
                        default: {
                            throw new IllegalStateException(MessageFormatter.format("Unexpected Word60 sprm {0}.", Integer.valueOf(operand)));
                        }
                    }
                }
                else {
                    operandSize = ( 57344 &operand)>>13;
                    operandSize = (SprmReader.operandSizes[operandSize] &0xFF);
                }
                // variable-length operand: the size is stored in front of it
                if (operandSize==0) {
                    // Codes 54790 and 54792 use a two-byte length reduced by 1. Code 50709 uses a
                    // one-byte length, where 255 aborts.
                    switch (operand) {
                        default:
                            operandSize = (this.sprmStream.readByte()&0xFF);
                            break;
                        case 54790:
                        case 54792:
                            operandSize = ((0xFFFF&this.sprmStream.readUnsignedShort()) -1);
                            break;
                        case 50709: {
                            operandSize = (this.sprmStream.readByte()&0xFF);
                            if (operandSize==255) {
                                throw new IllegalStateException("Complex custom tab stops with tolerance encountered.");
                            }
                            break;
                        }
                    }
                }
            }
            // Every entry is dispatched except code 26182 as the first entry and code 25707 while
            // stopAtEnd is set; those two take the redirect branch.
            if ((operand!=26182||n!=0)&&(operand!=25707||!this.stopAtEnd)) {
                final int operandStart=(int)buffer.position();
                final int operandEnd=operandStart+operandSize;
                if (!this.handler.handleSprm(operand,sprmGroup,operandSize,this.sprmStream)) {
                    ++this.errorCount;
                }
                // If the listener read nothing, the operand is skipped. A partial read or an
                // over-read throws, unless the code is one of four exempt ones. Example: size 2
                // with 1 byte read throws.
                if (buffer.position()!=operandEnd) {
                    if (buffer.position()==operandStart) {
                        buffer.seek(operandEnd);
                    }
                    else if (operand!=54802&&operand!=54896&&operand!=50701&&operand!=51825) {
                        throw new IllegalStateException(MessageFormatter.format("Incorrectly read SPRM:{0:X}. Expected {1}, but read {2} bytes.", Integer.valueOf(operand), Integer.valueOf(operandSize), Long.valueOf(buffer.position()-operandStart)));
                    }
                }
            }
            else {
                // the operand is an offset into the main stream where further sprms are stored
                final int int1 = this.sprmStream.readInt();
                // A negative offset is ignored once its four bytes are consumed. A nested result
                // of 0 (an empty block, or no rejections so far in the nested reader) ends the
                // outer list by seeking to its end.
                if (int1 >=0) {
                    final DataReader mainStream=this.mainStream;
                    if (mainStream==null) {
                        throw new NullPointerException("reader");
                    }
                    mainStream.buffer.seek(int1,0);
                    final byte[] array2=mainStream.readBytes(mainStream.readLength());
                    if (this.nested==null) {
                        this.nested=new SprmReader(this.handler,this.mainStream,this.fileVersion);
                    }
                    final SprmReader nested=this.nested;
                    nested.stopAtEnd=this.stopAtEnd;
                    if (nested.applySprms(array2)==0) {
                        buffer.seek(array.length);
                    }
                }
            }
            // n counts the entries handled so far, which is what the first-entry check for 26182
            // relies on.
            ++n;
        }
        return this.errorCount;
    }
    
    static {
        SprmReader.operandSizes=new byte[] { 1, 1, 2, 4, 2, 2, 0, 3 };
        SprmReader.loaded=false;
    }
}
