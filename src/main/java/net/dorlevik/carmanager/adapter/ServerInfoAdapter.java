/*
 * Lists servers by address and name. A row click passes that ServerInfo to the listener, and the
 * delete button passes its index. The adapter never changes its own list; the listener owns
 * removal.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.ServerInfo;

public class ServerInfoAdapter extends RecyclerView.Adapter<ServerInfoAdapter.ServerViewHolder> {
    private List<ServerInfo> servers;
    private Context context;
    private OnServerActionListener listener;

    public ServerInfoAdapter(Context context, List<ServerInfo> servers) {
        this.context = context;
        this.servers = servers;
    }

    @NonNull
    @Override
    public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_server_info, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ServerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time, not at bind time, so a row that has
                // moved reports its current index. NO_POSITION, for a row no longer in the
                // adapter, is ignored.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(servers.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Only the index is passed: the listener must remove from the same list and
                    // notify this adapter, or the rows and the data drift apart.
                    listener.onItemDelete(holder.getAdapterPosition());
                }
            }
        });

        holder.addressView.setText(servers.get(position).getServerAddress());
        holder.nameView.setText(servers.get(position).getServerName());
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    class ServerViewHolder extends RecyclerView.ViewHolder {
        private TextView addressView;
        private TextView nameView;
        private View deleteButton;

        ServerViewHolder(View itemView) {
            super(itemView);
            this.addressView = (TextView) itemView.findViewById(R.id.server_address);
            this.nameView = (TextView) itemView.findViewById(R.id.server_name);
            this.deleteButton = itemView.findViewById(R.id.server_delete);
        }
    }

    /**
     * Without a listener, clicks and deletes do nothing.
     */
    public void setOnServerActionListener(OnServerActionListener listener) {
        this.listener = listener;
    }

    public interface OnServerActionListener {
        void onItemClick(ServerInfo server);

        void onItemDelete(int position);
    }
}
