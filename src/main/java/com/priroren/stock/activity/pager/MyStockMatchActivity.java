/*
 * Shows a paged list of stock competitions and opens a competition's ranking when one is tapped.
 * The launching request supplies requestID and userId. refreshData and onLoadMore ask
 * ActivityNavigator for a page, and updateViewData parses replies to 99 or 79: it replaces the
 * list for page 1 and appends for later pages. page holds the last requested page number, so it
 * must be set before the request whose reply it interprets.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.StockMatchData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.MatchDataParser;
import com.priroren.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class MyStockMatchActivity extends SystemBasicListActivity
{
    private List<StockMatchData> matchList = new ArrayList<StockMatchData>();
    private MatchAdapter adapter;
    /**
     * Last requested page, starting at 1; updateViewData uses it to choose between replacing and
     * appending.
     */
    private int page = 1;
    private String userId;
    /**
     * State string of the last tapped competition, null until a row is tapped.
     */
    private String lastState;
    
    @Override
    protected void setLayout()
    {
       this.setContentView(R.layout.mystockmatch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
       requestID = initRequest.getRequestID();
       userId = initRequest.getUserId();
       adapter = new MatchAdapter(this);
       listView.setAdapter(adapter);
       // Request 99 lists all competitions; any other request shows one user's competitions,
       // titled by whether that user is the signed-in one.
       if (requestID == 99)
       {
          titleNameView.setText("全部比赛");
       }
       else
       {
          if (UserManager.isCurrentUser(userId) == true)
          {
             titleNameView.setText("炒股比赛");
          }
          else
          {
             titleNameView.setText("Ta的比赛");
          }
       }
    }
    
    @Override
    protected void onResume()
    {
       super.onResume();
       // Reloads on returning from a competition whose state was not "2"; before any tap lastState
       // is null and no reload happens here.
       if ((lastState != null) && (lastState.equals("2") == false))
       {
          refreshData();
       }
    }
    
    @Override
    protected void onRefresh()
    {
       refreshData();
    }
    
    @Override
    protected void onLoadMore()
    {
       // Incremented before requesting, so the reply arrives while page is above 1 and
       // updateViewData appends it.
       page++;
       ActivityNavigator.requestMatchList(requestID, userId, page, false);
    }
    
    @Override
    protected void onItemClick2(int position)
    {
       StockMatchData match = matchList.get(position);
       // Records the state before leaving so onResume can decide whether to reload.
       lastState = match.getState();
       ActivityNavigator.openMatchRanking(85, 
             match.getId(), match.getName(), "0", userId, true);
    }
    
    @Override
    protected void refreshData()
    {
       // Resetting to 1 makes the reply replace the list and re-enable load more.
       page = 1;
       ActivityNavigator.requestMatchList(requestID, userId, page, false);
    }
    
    public void setMatchList(List<StockMatchData> matchList)
    {
       // Stores the parsed list itself; the adapter reads this field, so replacing it and
       // notifying is enough.
       this.matchList = matchList;
       adapter.notifyDataSetChanged();
       stopRefreshing();
    }
    
    public void appendMatchList(List<StockMatchData> addList)
    {
       matchList.addAll(addList);
       adapter.notifyDataSetChanged();
       stopRefreshing();
    }
    @Override
    protected void updateViewData(int requestID, String resultData)
    {
       super.updateViewData(requestID, resultData);
       // Replies to 99 and 79 are handled the same way. For example, page 1 with 10 items replaces
       // the list and enables load more, page 2 with 10 items appends them, and a null or empty
       // page stops load more.
       if (requestID == 99)
       {
          List<StockMatchData> matchList = MatchDataParser.parseMatchList(resultData);
          if ((matchList != null) && (matchList.size() > 0))
          {
             if (page == 1)
             {
                enableLoadMore();
                setMatchList(matchList);
             }
             else
             {
                appendMatchList(matchList);
             }
          }
          else
          {
             stopLoadMore();
          }
       }
       else if (requestID == 79)
       {
          List<StockMatchData> matchList = MatchDataParser.parseMatchList(resultData);
          if ((matchList != null) && (matchList.size() > 0))
          {
             if (page == 1)
             {
                enableLoadMore();
                setMatchList(matchList);
             }
             else
             {
                appendMatchList(matchList);
             }
          }
          else
          {
             stopLoadMore();
          }
       }
    }

    
    /**
     * Reads matchList from the activity directly; getItem and getItemId return null and 0, so
     * clicks rely on positions only.
     */
    private class MatchAdapter extends BaseAdapter
    {
       private LayoutInflater inflater;

       public MatchAdapter(Context context)
       {
          inflater = LayoutInflater.from(context);
       }

       @Override
       public int getCount()
       {
          return matchList.size();
       }
  
       @Override
       public Object getItem(int position)
       {
          return null;
       }
  
       @Override
       public long getItemId(int position)
       {
          return 0;
       }
  
       @Override
       public View getView(int position, View convertView, ViewGroup parent)
       {
          MatchViewHolder holder;
          // Inflates a row once and caches its views in a holder stored as the view's tag;
          // recycled rows reuse that holder.
          if (convertView == null)
          {
             holder = new MatchViewHolder();
             convertView = inflater.inflate(R.layout.stockmatchitem, null);
             holder.logoImg = (SmartImageView)convertView.findViewById(R.id.matchLogoImg);
             holder.signImg = (ImageView)convertView.findViewById(R.id.matchSignImg);
             holder.nameView = (TextView)convertView.findViewById(R.id.matchName);
             holder.periodView = (TextView)convertView.findViewById(R.id.matchPeriod);
             holder.bonusNameView = (TextView)convertView.findViewById(R.id.nameView);
             holder.bonusValueView = (TextView)convertView.findViewById(R.id.valueView);
             holder.topSpace = convertView.findViewById(R.id.topSpace);
             convertView.setTag(holder);
          }
          else
          {
             holder = (MatchViewHolder)convertView.getTag();
          }
          
          StockMatchData match = matchList.get(position);
          // States "0", "1" and "2" each pick a different placeholder drawable for the image load;
          // any other state skips the load, so a recycled row keeps its earlier image.
          if (match.getState().equals("0"))
          {
             holder.logoImg.setImageUrl(match.getAdPhotoUrl(), R.drawable.unstartmatch);
          }
          else if (match.getState().equals("1"))
          {
             holder.logoImg.setImageUrl(match.getAdPhotoUrl(), R.drawable.startmatch);
          }
          else if (match.getState().equals("2"))
          {
             holder.logoImg.setImageUrl(match.getAdPhotoUrl(), R.drawable.endmatch);
          }
          
          String signName = match.getJoinSign();
          // Visibility 8 is View.GONE and 0 is View.VISIBLE; the join badge is hidden for a null,
          // empty or "0" join sign.
          if ((signName == null) || ("".equals(signName)) || (signName.equals("0")))
          {
             holder.signImg.setVisibility(8);
          }
          else
          {
             holder.signImg.setVisibility(0);
             holder.signImg.setImageResource(R.drawable.match_join);
          }
          
          holder.nameView.setText(match.getName());
          holder.periodView.setText(match.getTime());
          holder.bonusNameView.setText(match.getBonusTitle());
          holder.bonusValueView.setText(match.getBonus());
          if (MyStockMatchActivity.this.isBigFont() == true)
          {
             holder.nameView.setTextSize(15f);
          }
          return convertView;
       }
    }
    
    /**
     * Holds a row's views so getView looks them up only when a row is inflated.
     */
    public final class MatchViewHolder
    {
       SmartImageView logoImg;
       ImageView signImg;
       TextView nameView;
       TextView periodView;
       TextView bonusNameView;
       TextView bonusValueView;
       View topSpace;
    }

}
