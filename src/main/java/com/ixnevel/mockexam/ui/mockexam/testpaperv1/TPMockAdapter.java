/*
 * Rows are a mixed list of entity objects. Both the layout type and the binding of each row are
 * handed to an ItemDelegateManager, which picks a delegate by the entity's class.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.ItemDelegateManager;

import java.util.List;
import java.util.Map;

/** The rows of one page of the paper, each drawn by the delegate of its entity's class. */
public class TPMockAdapter extends BaseRecyclerAdapter<Object> {

    private final ItemDelegateManager mDelegates = new ItemDelegateManager();

    /**
     * Delegates must be registered before the first bind, since every type lookup and bind goes
     * through the manager.
     */
    public void addItemDelegate(Map<Class, ItemDataDelegates> map) {
        mDelegates.addItemDelegate(map);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Object> getAllData() {
        return mTList;
    }

    @Override
    protected int getItemType(int position) {
        return mDelegates.getItemType(mTList, position);
    }

    @Override
    protected void bindDataToView(BaseViewHolder holder, Object o, int position) {
        mDelegates.handlerWayForItem(o, holder, position);
    }
}
