/*
 * Presents several ImageSourceProviders as one list ordered by a comparator, type 1 choosing
 * ItemOrderComparator and any other value ItemOrderComparator2. A heap holds one cursor per
 * source, so polling it yields items in merged order. Each poll is recorded in runs as a
 * run-length list of which source supplied consecutive items. getItem replays those runs to answer
 * earlier positions directly, and polls further only for positions past what has been recorded.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.PriorityQueue;

public class MergedSource implements ImageSourceProvider {

	private final ImageSourceProvider[] sources;
	/**
	 * Holds one cursor per source that still has items; a cursor's limit field is used as the
	 * index of its source in sources.
	 */
	private final PriorityQueue<SequenceCursor> heap;
	// each run: source index in the high 32 bits, run length in the low 32 bits
	private long[] runs;
	private int runCount;
	/**
	 * Scratch counters reset on each getItem call; during replay they hold how many items of each
	 * source come before the current offset.
	 */
	private int[] consumed;
	/**
	 * Starts at -1 so the first poll always opens a new run.
	 */
	private int lastSource;

	public MergedSource(ImageSourceProvider[] sources, int type) {
		this.sources = sources.clone();
		heap = new PriorityQueue<SequenceCursor>(4,
				type == 1
						? new ItemOrderComparator()
						: new ItemOrderComparator2());

		runs = new long[16];
		runCount = 0;
		consumed = new int[this.sources.length];
		lastSource = -1;
		heap.clear();

		// Each cursor is advanced once so it holds its source's first item; a source with no items
		// never enters the heap.
		int i = 0;
		for (ImageSourceProvider source : this.sources) {
			SequenceCursor cursor = new SequenceCursor(source, i);
			if (cursor.advance()) {
				heap.add(cursor);
			}
			i++;
		}
	}

	@Override
	public int getCount() {
		int total = 0;
		for (ImageSourceProvider source : sources) {
			total += source.getCount();
		}
		return total;
	}

	@Override
	public ImageSource getItem(int position) {
		if (position < 0 || position > getCount()) {
			throw new IndexOutOfBoundsException("index " + position + " out of range max is " + getCount());
		}
		Arrays.fill(consumed, 0);

		int lastOffset = 0;
		ImageSource source = null;
		// Example: merged order A,A,B from sources 0 and 1 gives runs [0:2, 1:1]; position 2 skips
		// the first run (consumed[0]=2, lastOffset=2) and maps to sources[1].getItem(0).
		for (int i = 0; i < runCount; ++i) {
			long v = runs[i];
			int runLength = (int) (0xffffffffL & v);
			int runSourceIndex = (int) (v >> 32);
			if (position < lastOffset + runLength) {
				return sources[runSourceIndex].getItem(position - lastOffset + consumed[runSourceIndex]);
			}
			consumed[runSourceIndex] += runLength;
			lastOffset += runLength;
		}

		// Each poll extends runs by one item; when the heap empties before lastOffset reaches
		// position, source stays null and null is returned.
		while (true) {
			SequenceCursor cursor = pollNext();
			if (cursor == null) {
				// less than want position
				break;
			}
			if (lastOffset == position) {
				source = cursor.current;
				// Advancing and re-adding the cursor keeps its source in the merge for later
				// positions.
				if (cursor.advance()) {
					heap.add(cursor);
				}
				break;
			}
			if (cursor.advance()) {
				heap.add(cursor);
			}
			lastOffset++;
		}
		return source;
	}

	private SequenceCursor pollNext() {
		SequenceCursor top = heap.poll();
		if (null == top) {
			top = null;
		} else if (top.limit == lastSource) {
			// add to last run
			final int last = runCount - 1;
			runs[last] += 1;
		} else {
			lastSource = top.limit;
			// When runs is full it is doubled, from 16 to 32 to 64, copying the existing runs
			// across.
			if (runs.length == runCount) {
				long[] new_array = new long[runCount * 2];
				System.arraycopy(runs, 0, new_array, 0, runCount);
				runs = new_array;
			}
			// Packs source index and a length of 1: source 3 becomes (3 << 32) | 1.
			long val = lastSource;
			val <<= 32;
			val |= 1;
			runs[runCount++] = val;
		}
		return top;
	}

	@Override
	public ImageSource getItemByUri(Uri uri) {
		for (ImageSourceProvider source : sources) {
			ImageSource image = source.getItemByUri(uri);
			if (null != image) {
			    return image;
			}
		}
		return null;
	}

	@Override
	public void clear() {
		for (ImageSourceProvider source: sources) {
			source.clear();
		}
	}
}
