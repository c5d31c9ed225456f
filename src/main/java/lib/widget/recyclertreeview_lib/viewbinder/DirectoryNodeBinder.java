/*
 * Binds tree nodes whose content is a Dir to rows. provideViewHolder wraps an inflated row in a
 * ViewHolder that looks up the arrow, name and setting views once. bindView fills that holder for
 * each node, rotating the arrow by expansion state and hiding it for childless nodes.
 */
package lib.widget.recyclertreeview_lib.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;

import lib.widget.recyclertreeview_lib.TreeNode;
import lib.widget.recyclertreeview_lib.TreeViewBinder;
import lib.widget.recyclertreeview_lib.bean.Dir;

public class DirectoryNodeBinder extends TreeViewBinder<DirectoryNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new DirectoryNodeBinder.ViewHolder(itemView);
    }


    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        holder.ivArrow.setRotation(0);
        holder.ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_18dp);
        // Expanded nodes turn the arrow 90 degrees, and collapsed ones leave it at 0.
        int rotateDegree = node.isExpand() ? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);

        // The cast requires that every node bound here holds a Dir; any other content throws
        // ClassCastException.
        Dir dirNode = (Dir) node.getContent();
        holder.tvName.setText(dirNode.dirName);
        if (!node.hasChild()) {
            // INVISIBLE rather than GONE keeps the arrow's space in the row layout.
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dir;
    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView ivArrow;
        private TextView tvName;
        private View confirm;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            // bindView never sets this view; callers reach it only through getConfirmView.
            this.confirm = rootView.findViewById(R.id.dir_setting_btn);
        }

        public ImageView getIvArrow(){
            return this.ivArrow;
        }

        public View getConfirmView(){
            return this.confirm;
        }

        public TextView getTvName(){
            return this.tvName;
        }
    }
}
