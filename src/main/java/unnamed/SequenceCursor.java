/*
 * Steps forward through an ImageSourceProvider one item at a time, keeping the current item and
 * its size in time.
 */
package unnamed;

class SequenceCursor {
    private final ImageSourceProvider source;
    private int index = -1;
    ImageSource current;
    long time;
    int limit;

    public SequenceCursor(ImageSourceProvider source, int limit) {
        this.source = source;
        this.limit = limit;
    }

    public boolean advance() {
        // Because index starts at -1, the first advance loads item 0, and an empty provider
        // returns false at once.
        if (index >= this.source.getCount() - 1) {
            return false;
        } else {
            current = this.source.getItem(++index);
            time = this.current.getSize();
            return true;
        }
    }
}
