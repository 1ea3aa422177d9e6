package app.render;

/**
 * A store of pictures numbered from 1 in the order they are added.
 */
public interface BlipRecordStore {
    int add(BlipRecord item);

    BlipRecord get(int index);
}
