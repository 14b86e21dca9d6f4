/*
 * Shows the chosen cars as rows, each with its car number and a delete button. Pressing delete
 * removes that car from the adapter's data, redraws the list, and then passes the removed car to
 * the listener. Rows are made by the ArrayRecyclerAdapter base through onCreateBaseViewHolder.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class CarSendAdapter extends ArrayRecyclerAdapter<CarInfo> {
    /**
     * May be null; a delete is then only shown in the list.
     */
    private OnCarSelectedListener listener;

    public CarSendAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CarInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CarSendViewHolder(parent);
    }

    /**
     * Despite its name, this is called with the car whose delete button was pressed, after it has
     * left the list.
     */
    public interface OnCarSelectedListener {
        void onCarSelected(CarInfo carInfo);
    }

    /**
     * Fields are filled in findViews, which the BaseViewHolder constructor is expected to call
     * before bind.
     */
    private class CarSendViewHolder extends BaseViewHolder<CarInfo> {
        TextView carNoView;
        ImageButton deleteButton;

        @Override
        public void bindData(CarInfo car) {
            bindCar(car);
        }

        CarSendViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_car_send);
        }

        /**
         * The button's listener is replaced on each bind, so it always refers to the car last
         * bound to this row.
         */
        public void bindCar(final CarInfo car){
            carNoView.setText(car.getCarNo());
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current place
                    // after earlier deletions.
                    removeItem(getPosition());
                    // Full redraw, so the later rows move up and their dividers and positions
                    // refresh.
                    notifyDataSetChanged();
                    if(listener!=null){
                        listener.onCarSelected(car);
                    }
                }
            });
        }

        @Override
        public void findViews() {
            carNoView = (TextView) findViewById(R.id.item_car_send_carNo);
            deleteButton = (ImageButton) findViewById(R.id.item_car_send_delete);
        }
    }

    public void setOnCarSelectedListener(OnCarSelectedListener listener) {
        this.listener = listener;
    }
}
