// Stand-in for IndexableRecyclerView (not served here).
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();
}
