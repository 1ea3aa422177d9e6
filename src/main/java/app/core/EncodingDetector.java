/*
 * Picks a text encoding for a stream by sampling its first bytes and letting each registered
 * recognizer judge them. detect reads the start of the stream from position 0 and restores the
 * original position. It then fills a new detector's data and runs analyze, which builds the
 * sample, the byte histogram and the C1 flag that the recognizers read. Each Provider's createView
 * returns a CharsetMatch or null, and the matches are sorted then reversed so the highest-ranked
 * comes first. The static detectors list is filled once at class load and used by every call.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Arrays;

/*
 * Detects the text encoding of a stream from its first bytes.
 */
public final class EncodingDetector
{
	/**
	 * Each entry is cast to Provider in detect; an entry of any other type makes the cast throw,
	 * and detect then returns null.
	 */
	public static ArrayList detectors = new ArrayList();
	public byte[] data;
	public int dataLength;
	/**
	 * Holds a copy of at most 8000 leading bytes of data; sampleLength gives how many are valid.
	 */
	public byte[] sample;
	public int sampleLength;
	public boolean hasC1Controls;
	/**
	 * Counts of each byte value 0..255 within the sample.
	 */
	public short[] histogram;
	
	/*
	 * Determine encoding used byte stream data.
	 */
	public static CodePageEncoding detect(OutputSink stream)
	{
		try
		{
			// The position is saved here and restored after reading, so a successful call leaves
			// the caller's stream where it was.
			long start = stream.getPosition();
			stream.setPosition(0);

			EncodingDetector currentDetector = new EncodingDetector();
			ByteBuffer2 buffer = new ByteBuffer2(0);
			byte[] bytes;
			try
			{
				byte[] chunk = new byte[512];
				int total = 0;
				// reads about the first 512 bytes of the stream
				while (total < 512)
				{
					// Every read asks for a full 512 bytes, so the total can go past 512: reads of
					// 300 and then 300 keep 600 bytes.
					int read = stream.read(chunk, 0, 512);
					total += read;
					if (read <= 0)
						break;
					buffer.write(chunk, 0, read);
				}
				bytes = buffer.toByteArray();
			}
			finally
			{
				buffer.close();
			}
			stream.setPosition(start);
			currentDetector.data = bytes;
			currentDetector.dataLength = bytes.length;
			ArrayList<CharsetMatch> result_list = new ArrayList();

			currentDetector.analyze();
			for (int i = 0; i < detectors.size(); i++)
			{
				Object m = detectors.get(i);
				CharsetMatch view = ((Provider) m).createView(currentDetector);
				if (view != null)
				{
					result_list.add(view);
				}
			}

			CharsetMatch[] results = Strings.toArray(result_list, CharsetMatch.class);
			Arrays.sort(results);
			Strings.reverse(results);
			if (results.length == 0)
				return CodePageEncoding.getUtf8Encoding();
			String encoding = results[0].encodingName;
			CodePageEncoding result = CodePageEncoding.getEncodingByName(encoding);
			// on platform kind 0, ISO encodings are replaced with the matching Windows code pages
			if (PlatformInfo.detectOs() == 0)
			{
				// ISO-8859-1 and ISO-8859-2 are replaced unconditionally. Greek, Hebrew and
				// Turkish also need the match's language, so ISO-8859-7 with a language other than
				// "el" keeps the ISO encoding.
				if ("ISO-8859-1".equals(encoding))
					result = CodePageEncoding.getEncodingByName("Windows-1252");
				else if ("ISO-8859-2".equals(encoding))
					result = CodePageEncoding.getEncodingByName("Windows-1250");
				else if ("ISO-8859-7".equals(encoding) && "el".equals(results[0].language))
					result = CodePageEncoding.getEncodingByName("Windows-1253");
				else if (("ISO-8859-8".equals(encoding) && "he".equals(results[0].language)) ||
						("ISO-8859-8-I".equals(encoding) && "he".equals(results[0].language)))
					result = CodePageEncoding.getEncodingByName("Windows-1255");
				else if ("ISO-8859-9".equals(encoding) && "tr".equals(results[0].language))
					result = CodePageEncoding.getEncodingByName("Windows-1254");
			}
			return result;
		}
		catch (Exception ex)
		{
			// Any failure, including an I/O error, gives null rather than the UTF-8 default.
			ex.getMessage();
			return null;
		}
	}

	/**
	 * data and dataLength must be set first. The sample copies at most 8000 bytes, so a dataLength
	 * of 512 gives a sampleLength of 512, and one of 9000 is cut to 8000.
	 */
	public final void analyze()
	{
		int amount = (dataLength > 8000) ? 8000 : dataLength;
		for (int i = 0; i < amount; ++i)
		{
			sample[i] = data[i];
		}
		sampleLength = amount;
		Arrays.fill(histogram, (short)0);
		for (int i = 0; i < sampleLength; i++)
		{
		    // The mask turns signed bytes into indexes 0..255, so byte -1 counts toward
		    // histogram[255].
		    int j = ((sample[i] & 0xff) & 0xff);
		    histogram[j]++;
		}
		hasC1Controls = false;
		// Values 128..159 are the C1 control range; the scan stops at the first one found.
		for (int i = 128; i <= 159; i++)
		{
			if (histogram[i] != 0)
			{
				hasC1Controls = true;
				break;
			}
		}
	}

	/**
	 * Runs once at class load and registers the recognizers in this order.
	 */
	static
	{
		detectors.add(new CharsetRecognizer1());
		detectors.size();
		Strings.addItem(detectors, new Utf16BeDetector());
		Strings.addItem(detectors, new Utf16LeCharsetMatcher());
		Strings.addItem(detectors, new Utf32BeEncoding());
		Strings.addItem(detectors, new Utf32LeCodec());
		Strings.addItem(detectors, new CharsetRecognizer6());
		Strings.addItem(detectors, new CharsetRecognizer7());
		Strings.addItem(detectors, new CharsetRecognizer8());
		Strings.addItem(detectors, new CharsetRecognizer9());
		Strings.addItem(detectors, new CharsetRecognizer10());
		Strings.addItem(detectors, new CharsetRecognizer11());
		Strings.addItem(detectors, new CharsetRecognizer12());
		Strings.addItem(detectors, new CharsetRecognizer13());
		Strings.addItem(detectors, new CharsetRecognizer14());
		Strings.addItem(detectors, new CharsetRecognizer15());
		Strings.addItem(detectors, new CharsetRecognizer16());
		Strings.addItem(detectors, new CharsetRecognizer17());
		Strings.addItem(detectors, new CharsetRecognizer18());
		Strings.addItem(detectors, new CharsetRecognizer19());
		Strings.addItem(detectors, new CharsetRecognizer20());
		Strings.addItem(detectors, new CharsetRecognizer21());
		Strings.addItem(detectors, new CharsetRecognizer22());
		Strings.addItem(detectors, new CharsetRecognizer23());
		Strings.addItem(detectors, new CharsetRecognizer24());
		Strings.addItem(detectors, new CharsetRecognizer25());
	}

	/**
	 * The buffers are sized to the sample cap and to the 256 possible byte values.
	 */
	public EncodingDetector()
	{
		sample = new byte[8000];
		histogram = new short[256];
	}
}
