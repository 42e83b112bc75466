package unnamed;

/** A row of a list with several row kinds: the kind tells which row layout shows it. */
public interface ListEntry {
    int getItemType();
}
