/*
 * Generic ListView adapter that inflates one layout per row and binds it through a holder class
 * given at construction. For each newly inflated view, a holder is created by reflection and kept
 * in the view's tag. Every getView call then hands the whole list and the position to that
 * holder's reloadRowWithData, so the holder decides how an item is shown and clicked.
 */
package zing.com.zing.zing.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class CommonAdapter extends BaseAdapter {
    private int resource;
    /**
     * Must implement CommonAdapterInterface and expose a public no-argument constructor.
     */
    private Class <?> holder;
    private List list;
    private LayoutInflater inflater;
    private Context context;
    private CommonInterface commonInterface;

    public CommonAdapter(Context context, CommonInterface commonInterface, List list, Class<?> holder, int resource){
        this.context = context;
        this.list = list;
        this.commonInterface = commonInterface;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holder = holder;
        this.resource = resource;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view gets a new holder; a recycled convertView keeps the holder already
        // stored in its tag.
        if(convertView == null){
            convertView = inflater.inflate(resource, parent, false);
            // The row holder is created through its public no-argument constructor
            Constructor <?> constructor = null;
            try {
               constructor = holder.getConstructor();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            CommonAdapterInterface commonAdapterInterface = null;
            // If the constructor lookup or call fails, the exception is only printed, and the null
            // holder then makes setView throw a NullPointerException.
            try {
                commonAdapterInterface = (CommonAdapterInterface) constructor.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            commonAdapterInterface.setView(convertView, commonInterface, context);
            convertView.setTag(commonAdapterInterface);
        }
        // Runs for new and recycled rows alike, rebinding the holder to the current position.
        CommonAdapterInterface commonAdapterInterface = (CommonAdapterInterface) convertView.getTag();
        commonAdapterInterface.reloadRowWithData(list, position);
        return convertView;
    }
}
