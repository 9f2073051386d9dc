/*
 * Feeds a gallery of thumbnail views, and the integer type picks which list of asset names it
 * shows: 0 to 7 are the eight background categories, 22 to 30 are collage templates for 2 to 10
 * cells, and 42 to 50 are multi-collage templates for 2 to 10 cells. The constructor fetches the
 * name lists through Backgrounds. setType switches the list and refreshes the view, getCount and
 * getItem read the chosen list, and getView wraps each name in a SkinInfo and draws its bitmap.
 * The template name lists are static, so every adapter shares them and they keep whatever the
 * latest constructor loaded. When the adapter shows templates, or was built with CLASS_COLLAGE,
 * its Context must be a CollageActivity, whose recorded selection decides which cell gets the
 * highlighted frame.
 */
package com.mellavan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlanor.photocollage.R;
import com.lanvavio.photocollage.collage.CollageActivity;
import com.mellavan.photo.ws.Backgrounds;

import java.util.Vector;

public class ImageAdapter extends BaseAdapter
{
    /**
     * Selects the list being shown. It starts at 0, the first background category, and only
     * setType changes it.
     */
    private int type = 0;
    /**
     * Used to fetch names and bitmaps, and cast to CollageActivity in getView to read the current
     * selection.
     */
    public Context mContext;
    //first of all select class
    public static final int CLASS_MODIFY = 1;
    public static final int CLASS_COLLAGE = 2;
    /**
     * Holds CLASS_MODIFY or CLASS_COLLAGE. With any other value, getView never sets the frame of a
     * background cell, so a recycled view keeps its old frame.
     */
    private int m_classId = 0;
    //below code is needed for background kind image array of collage gallery.
    public static final int GALLERY_COLLAGE_2_CELL = 22;
    /**
     * Each gallery value is 20 plus the cell count, so 25 reads nCollage5 and 30 reads nCollage10.
     */
    public static final int GALLERY_COLLAGE_3_CELL = 23;
    public static final int GALLERY_COLLAGE_4_CELL = 24;
    public static final int GALLERY_COLLAGE_5_CELL = 25;
    public static final int GALLERY_COLLAGE_6_CELL = 26;
    public static final int GALLERY_COLLAGE_7_CELL = 27;
    public static final int GALLERY_COLLAGE_8_CELL = 28;
    public static final int GALLERY_COLLAGE_9_CELL = 29;
    public static final int GALLERY_COLLAGE_10_CELL = 30;
    //below code is needed for MULTI COLLAGE
    public static final int MULTI_COLLAGE_2 = 42;
    /**
     * Each multi value is 40 plus the cell count, so 47 reads n_multiCollage7. The ranges 0-7,
     * 22-30 and 42-50 do not overlap, which lets one type field cover all three kinds of list.
     */
    public static final int MULTI_COLLAGE_3 = 43;
    public static final int MULTI_COLLAGE_4 = 44;
    public static final int MULTI_COLLAGE_5 = 45;
    public static final int MULTI_COLLAGE_6 = 46;
    public static final int MULTI_COLLAGE_7 = 47;
    public static final int MULTI_COLLAGE_8 = 48;
    public static final int MULTI_COLLAGE_9 = 49;
    public static final int MULTI_COLLAGE_10 = 50;
    /**
     * Supplies both the name lists and, in getView, the bitmap for each name.
     */
    Backgrounds bgs = new Backgrounds();
    /**
     * Index k here is the type value that shows that category. For example, type 3 shows "memory",
     * which the constructor stores in n_bgRecollection.
     */
    String[] categories = {"baby","love","travel","memory","season","souvenir","simple","frame"};
    /**
     * Indexes 0-3 are collage2-5, 4-7 are multicollage2-5, 8-12 are collage6-10 and 13-17 are
     * multicollage6-10. This is why the constructor's cases for 6 cells and up jump from index 8
     * to index 13.
     */
    String[] collectionsCat = {"collage2","collage3","collage4","collage5","multicollage2","multicollage3","multicollage4","multicollage5","collage6","collage7","collage8","collage9","collage10","multicollage6","multicollage7","multicollage8","multicollage9","multicollage10"};
    
    private Integer[] mCollage2;
    private Integer[] mCollage3;
    private Integer[] mCollage4;
    private Integer[] mCollage5;
    private Integer[] mCollage6;
    /*
     * multicollage gallery thumb image arrays
     */
    private Integer[] m_multiCollage2;
    private Integer[] m_multiCollage3;
    private Integer[] m_multiCollage4;
    private Integer[] m_multiCollage5;
    private Integer[] m_multiCollage6;
    //background kind image arrays
    private Integer[] m_bgBaby;
    private Integer[] m_bgLover;
    private Integer[] m_bgSeason;
    private Integer[] m_bgTravel;
    private Integer[] m_bgCommemoration;
    private Integer[] m_bgRecollection;
    private Integer[] m_bgSimple;
    private Integer[] m_bgFrame;
    /**
     * Name lists for types 0 to 7, each filled once by the constructor. The constructor, not the
     * wording of the field name, ties each list to a category, so n_bgCommemoration holds
     * "souvenir" and n_bgSeason holds "season".
     */
    private String[] n_bgBaby;
    private String[] n_bgLover;
    private String[] n_bgSeason;
    private String[] n_bgTravel;
    private String[] n_bgCommemoration;
    private String[] n_bgRecollection;
    private String[] n_bgSimple;
    private String[] n_bgFrame;
    /**
     * A constructor loads only the size it is given, so a list here stays null until some adapter
     * has been built for that size. Calling setType with that template type needs such an adapter
     * to have been constructed first.
     */
    public static String[] nCollage2;
    public static String[] nCollage3;
    public static String[] nCollage4;
    public static String[] nCollage5;
    public static String[] nCollage6;
    public static String[] nCollage7;
    public static String[] nCollage8;
    public static String[] nCollage9;
    public static String[] nCollage10;
    public static String[] n_multiCollage2;
    public static String[] n_multiCollage3;
    public static String[] n_multiCollage4;
    public static String[] n_multiCollage5;
    public static String[] n_multiCollage6;
    public static String[] n_multiCollage7;
    public static String[] n_multiCollage8;
    public static String[] n_multiCollage9;
    public static String[] n_multiCollage10;
   
    Vector<String> mResourcesName = new Vector<String>();
    Vector<String> mResourcesType = new Vector<String>();
    Vector<Bitmap> thumbs = new Vector<Bitmap>();
    Vector<Bitmap> images = new Vector<Bitmap>();
    
    /**
     * Loads the background kind name arrays, in the order of categories, and the template name
     * arrays only for the one collage size picked by collageType: CLASS_COLLAGE + k means a
     * (2 + k)-cell layout, so collageType 6 loads collectionsCat[8] "collage6" and
     * collectionsCat[13] "multicollage6". Any other collageType loads no template names.
     */
    public ImageAdapter(Context c,int classId,int collageType) {
		mContext = c;
		m_classId = classId;
		// Fills the eight category lists by index in categories, so the list that getCount reads
		// for type k always comes from categories[k].
		n_bgBaby = bgs.get_BackgroundsName(categories[0], mContext);
		n_bgLover = bgs.get_BackgroundsName(categories[1], mContext);
		n_bgTravel = bgs.get_BackgroundsName(categories[2], mContext);
		n_bgRecollection = bgs.get_BackgroundsName(categories[3], mContext);
		n_bgSeason = bgs.get_BackgroundsName(categories[4], mContext);
		n_bgCommemoration = bgs.get_BackgroundsName(categories[5], mContext);
		n_bgSimple = bgs.get_BackgroundsName(categories[6], mContext);
		n_bgFrame = bgs.get_BackgroundsName(categories[7], mContext);
		// Only the two lists for one size are assigned here. Every other static template list
		// keeps the value an earlier adapter gave it, or stays null.
		switch(collageType){
			case CLASS_COLLAGE:
				nCollage2 = bgs.get_BackgroundsName(collectionsCat[0], mContext);
				n_multiCollage2 = bgs.get_BackgroundsName(collectionsCat[4], mContext);
			    break;
			case CLASS_COLLAGE + 1:
				nCollage3 = bgs.get_BackgroundsName(collectionsCat[1], mContext);
				n_multiCollage3 = bgs.get_BackgroundsName(collectionsCat[5], mContext);
				break;
			case CLASS_COLLAGE + 2:
				nCollage4 = bgs.get_BackgroundsName(collectionsCat[2], mContext);
				n_multiCollage4 = bgs.get_BackgroundsName(collectionsCat[6], mContext);
				break;
			case CLASS_COLLAGE + 3:
				nCollage5 = bgs.get_BackgroundsName(collectionsCat[3], mContext);
				n_multiCollage5 = bgs.get_BackgroundsName(collectionsCat[7], mContext);
				break;
			case CLASS_COLLAGE + 4:
				nCollage6 = bgs.get_BackgroundsName(collectionsCat[8], mContext);
				n_multiCollage6 = bgs.get_BackgroundsName(collectionsCat[13], mContext);
				break;
			case CLASS_COLLAGE + 5:
				nCollage7 = bgs.get_BackgroundsName(collectionsCat[9], mContext);
				n_multiCollage7 = bgs.get_BackgroundsName(collectionsCat[14], mContext);
				break;
			case CLASS_COLLAGE + 6:
				nCollage8 = bgs.get_BackgroundsName(collectionsCat[10], mContext);
				n_multiCollage8 = bgs.get_BackgroundsName(collectionsCat[15], mContext);
				break;
			case CLASS_COLLAGE + 7:
				nCollage9 = bgs.get_BackgroundsName(collectionsCat[11], mContext);
				n_multiCollage9 = bgs.get_BackgroundsName(collectionsCat[16], mContext);
				break;
			case CLASS_COLLAGE + 8:
				nCollage10 = bgs.get_BackgroundsName(collectionsCat[12], mContext);
				n_multiCollage10 = bgs.get_BackgroundsName(collectionsCat[17], mContext);
			    break;
		}  
	}
	/**
	 * Lists must be switched through here. notifyDataSetChanged makes the attached view call
	 * getCount and getView again; without it, the view would keep drawing rows from the old list.
	 */
	public void setType(int data){
		type = data;
		notifyDataSetChanged();
	}
	
    /**
     * Returns the length of the list chosen by type. A type outside the three ranges gives 0, so
     * the view shows no cells.
     */
    public int getCount() {
    	int count = 0;
        switch(type)
        {
        	//types 0-7 are the background kinds, in the order of categories
        	case 0:
            		// Both branches read the same array here and in cases 1 to 7, so m_classId has
            		// no effect on the count.
            		if(m_classId == CLASS_COLLAGE){
        				count=n_bgBaby.length;
        			}else{
        				count=n_bgBaby.length;
        			}
            		
            		break;
            	case 1:
            		if(m_classId == CLASS_COLLAGE){
        				count=n_bgLover.length;
        			}else{
        				count=n_bgLover.length;
        			}
            		break;
            		
            	case 2:
            		if(m_classId == CLASS_COLLAGE){
        				count=n_bgTravel.length;
        			}else{
        				count=n_bgTravel.length;
        			}
            		break;
            		
            	case 3:
            		if(m_classId == CLASS_COLLAGE){
        				count=n_bgRecollection.length;
        			}else{
        				count=n_bgRecollection.length;
        			}
            		break;
            		
            	case 4:
            		if(m_classId == CLASS_COLLAGE){
        				count=n_bgSeason.length;
        			}else{
        				count=n_bgSeason.length;
        			}
            		break;
            		
            	case 5:
            		if(m_classId == CLASS_COLLAGE){
        				count = n_bgCommemoration.length;
        			}else{
        				count = n_bgCommemoration.length;
        			}
            		break;
            		
            	case 6:
            		if(m_classId == CLASS_COLLAGE){
        				count = n_bgSimple.length;
        			}else{
        				count = n_bgSimple.length;
        			}
            		break;
            	case 7:
            		if(m_classId == CLASS_COLLAGE){
        				count = n_bgFrame.length;
        			}else{
        				count = n_bgFrame.length;
        			}
            		break;
            	//below code is needed for background kind image array of collage gallery.
            	case GALLERY_COLLAGE_2_CELL:
            		// The template cases read the static lists, which a constructor must have
            		// loaded for this size.
            		count = nCollage2.length;
            		break;
        		case GALLERY_COLLAGE_3_CELL:
            		count = nCollage3.length;
            		break;
        		case GALLERY_COLLAGE_4_CELL:
            		count = nCollage4.length;
            		break;
        		case GALLERY_COLLAGE_5_CELL:
            		count = nCollage5.length;
            		break;
        		case GALLERY_COLLAGE_6_CELL:
            		count = nCollage6.length;
            		break;
        		case GALLERY_COLLAGE_7_CELL:
            		count = nCollage7.length;
            		break;
        		case GALLERY_COLLAGE_8_CELL:
            		count = nCollage8.length;
            		break;
        		case GALLERY_COLLAGE_9_CELL:
            		count = nCollage9.length;
            		break;
        		case GALLERY_COLLAGE_10_CELL:
        			count = nCollage10.length;
            		break;
            	//below code is needed for multicollage kind image array
            	case MULTI_COLLAGE_2:
        			count = n_multiCollage2.length;
        			break;
        		case MULTI_COLLAGE_3:
        			count = n_multiCollage3.length;
        			break;
        		case MULTI_COLLAGE_4:
        			count = n_multiCollage4.length;
        			break;
        		case MULTI_COLLAGE_5:
        			count = n_multiCollage5.length;
        			break;
        		case MULTI_COLLAGE_6:
        			count = n_multiCollage6.length;
        			break;
        		case MULTI_COLLAGE_7:
        			count = n_multiCollage7.length;
        			break;
        		case MULTI_COLLAGE_8:
        			count = n_multiCollage8.length;
        			break;
        		case MULTI_COLLAGE_9:
        			count = n_multiCollage9.length;
        			break;
        		case MULTI_COLLAGE_10:
        			count = n_multiCollage10.length;
        			break;
            	default: 
            		break;
        	}
            return count;
    }
    
    /**
     * Builds a new SkinInfo around the name at position on every call, always flagged true.
     * getView relies on this for the name it compares and draws.
     */
    public Object getItem(int position) {
    	SkinInfo info = null;
    	switch(type)
        {
        	case 0:
            	// The category lists return null for a position at or past their length. For
            	// example, position 5 on a list of 5 names gives null, while a negative position
            	// throws.
            	if(position < n_bgBaby.length ){
            		info = new SkinInfo(true, n_bgBaby[position]);
            	}
            	break;
        	case 1:
            	if(position < n_bgLover.length ){
            		info = new SkinInfo(true,n_bgLover[position]);
            	}
            	break;
        	case 2:
            	if(position < n_bgTravel.length ){
            		info = new SkinInfo(true,n_bgTravel[position]);
            	}
            	break;
        	case 3:
            	if(position < n_bgRecollection.length ){
            		info = new SkinInfo(true, n_bgRecollection[position]);
            	}
            	break;
        	case 4:
            	if(position < n_bgSeason.length ){
            		info = new SkinInfo(true,n_bgSeason[position]);
            	}
            	break;
        	case 5:
            	if(position < n_bgCommemoration.length ){
            		info = new SkinInfo(true,n_bgCommemoration[position]);
            	}
            	break;
        	case 6:
            	if(position < n_bgSimple.length ){
            		info = new SkinInfo(true,n_bgSimple[position]);
            	}
            	break;
        	case 7:
            	if(position < n_bgFrame.length ){
            		info = new SkinInfo(true,n_bgFrame[position]);
            	}
            	break;
            	//Below code is needed for background kind image array of gallery1 image .
            case GALLERY_COLLAGE_2_CELL:
        		info = new SkinInfo(true,nCollage2[position] );
            	break;
        	case GALLERY_COLLAGE_3_CELL:
        		info = new SkinInfo(true,nCollage3[position] );
            	break;
        	case GALLERY_COLLAGE_4_CELL:
        		info = new SkinInfo(true,nCollage4[position] );
            	break;
        	case GALLERY_COLLAGE_5_CELL:
        		info = new SkinInfo(true,nCollage5[position] );
            	break;
        	case GALLERY_COLLAGE_6_CELL:
        		info = new SkinInfo(true,nCollage6[position] );
            	break;
        	case GALLERY_COLLAGE_7_CELL:
        		info = new SkinInfo(true,nCollage7[position] );
            	break;
        	case GALLERY_COLLAGE_8_CELL:
        		info = new SkinInfo(true,nCollage8[position] );
            	break;
        	case GALLERY_COLLAGE_9_CELL:
        		info = new SkinInfo(true,nCollage9[position] );
            	break;
        	case GALLERY_COLLAGE_10_CELL:
        		info = new SkinInfo(true,nCollage10[position] );
            	break;
    //below code is needed for multicollage kind image array
        	case MULTI_COLLAGE_2:
        		info = new SkinInfo(true,n_multiCollage2[position] );
            	break;
        	case MULTI_COLLAGE_3:
        		info = new SkinInfo(true,n_multiCollage3[position] );
            	break;
        	case MULTI_COLLAGE_4:
        		info = new SkinInfo(true,n_multiCollage4[position] );
            	break;
        	case MULTI_COLLAGE_5:
        		info = new SkinInfo(true,n_multiCollage5[position] );
            	break;
        	case MULTI_COLLAGE_6:
        		info = new SkinInfo(true,n_multiCollage6[position] );
            	break;
        	case MULTI_COLLAGE_7:
        		info = new SkinInfo(true,n_multiCollage7[position] );
            	break;
        	case MULTI_COLLAGE_8:
        		info = new SkinInfo(true,n_multiCollage8[position] );
            	break;
        	case MULTI_COLLAGE_9:
        		info = new SkinInfo(true,n_multiCollage9[position] );
            	break;
        	case MULTI_COLLAGE_10:
        		info = new SkinInfo(true,n_multiCollage10[position] );
            	break;
            	// Any other type yields null, matching the count of 0 that getCount gives it.
            	default:
            		break;
         }
        return info;
    }
    
    
    /**
     * The id is the position itself, so the same id can name a different asset after setType swaps
     * the list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the view passes one. Each case below therefore sets the frame and
     * the image again, or a recycled cell would keep the previous item's look.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	View viewItem = convertView;
    	if (viewItem == null) {
    		// The casts and lookups below assume gallery_item contains a LinearLayout
    		// layoutBgKindImg that holds an ImageView image.
    		viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, null);
    	}
    	LinearLayout _parent = (LinearLayout) viewItem.findViewById(R.id.layoutBgKindImg);
    	// The image sits inside the frame layout, and the background of that layout is what shows
    	// the highlight.
    	ImageView img = (ImageView) _parent.findViewById(R.id.image);
        switch (type) {
        	case 0:
        	case 1:
        	case 2:
        	case 3:
        	case 4:
        	case 5:
        	case 6:
        	case 7: 
        		//below code is needed for background kind image gallery
        		
        		final SkinInfo _skinInfo = (SkinInfo)this.getItem(position);
        		// Modify mode tracks no selection here, so every background cell gets the plain
        		// popup frame.
        		if (m_classId == CLASS_MODIFY) {
        			_parent.setBackgroundResource(R.drawable.popup);
        		}else if(m_classId == CLASS_COLLAGE){
        			// The cell whose name equals the activity's mPreviousBgId, compared with ==,
        			// gets popup_on to mark the background now in use. Every other cell gets the
        			// plain popup.
        			if( ((CollageActivity) mContext).mPreviousBgId == _skinInfo.getResId() )
        				_parent.setBackgroundResource(R.drawable.popup_on);
        			else
        				_parent.setBackgroundResource(R.drawable.popup);
        		}
        		// Both branches load the bitmap by name through Backgrounds, so the resource flag
        		// does not change what is drawn.
        		if(_skinInfo.m_bIsResource){
        			img.setImageBitmap(bgs.get_Bitmap(_skinInfo.getResId(),mContext));
        		}else{
        			img.setImageBitmap(bgs.get_Bitmap(_skinInfo.getResId(),mContext));
        		}
        		break;
        	//below code is needed for background kind image gallery1 thumb.
        	case GALLERY_COLLAGE_2_CELL:
        	case GALLERY_COLLAGE_3_CELL:
			case GALLERY_COLLAGE_4_CELL:
			case GALLERY_COLLAGE_5_CELL:
				// Template cells are checked against the activity's previousRes, which is a
				// different field from the mPreviousBgId that background cells use, so the two
				// selections are tracked apart.
				final SkinInfo _skinInfo_collage = (SkinInfo) this.getItem(position);
				if( ((CollageActivity) mContext).previousRes == _skinInfo_collage.getResId() )
					_parent.setBackgroundResource(R.drawable.popup_on);
				else
					_parent.setBackgroundResource(R.drawable.popup);
				img.setImageBitmap(bgs.get_Bitmap(_skinInfo_collage.getResId(),mContext));
				break;
			// Sizes 6 to 10 follow the same steps as sizes 2 to 5: compare with previousRes, pick
			// the frame, then load the bitmap by name.
			case GALLERY_COLLAGE_6_CELL:
				final SkinInfo _skinInfo_collage6 = (SkinInfo) this.getItem(position);
				if( ((CollageActivity) mContext).previousRes == _skinInfo_collage6.getResId() )
					_parent.setBackgroundResource(R.drawable.popup_on);
				else
					_parent.setBackgroundResource(R.drawable.popup);
				img.setImageBitmap(bgs.get_Bitmap(_skinInfo_collage6.getResId(),mContext));
				break;
			case GALLERY_COLLAGE_7_CELL:
				final SkinInfo _skinInfo_collage7 = (SkinInfo) this.getItem(position);
				if( ((CollageActivity) mContext).previousRes == _skinInfo_collage7.getResId() )
					_parent.setBackgroundResource(R.drawable.popup_on);
				else
					_parent.setBackgroundResource(R.drawable.popup);
				img.setImageBitmap(bgs.get_Bitmap(_skinInfo_collage7.getResId(),mContext));
				break;
			case GALLERY_COLLAGE_8_CELL:
				final SkinInfo _skinInfo_collage8 = (SkinInfo) this.getItem(position);
				if( ((CollageActivity) mContext).previousRes == _skinInfo_collage8.getResId() )
					_parent.setBackgroundResource(R.drawable.popup_on);
				else
					_parent.setBackgroundResource(R.drawable.popup);
				img.setImageBitmap(bgs.get_Bitmap(_skinInfo_collage8.getResId(),mContext));
				break;
			case GALLERY_COLLAGE_9_CELL:
				final SkinInfo _skinInfo_collage9 = (SkinInfo) this.getItem(position);
				if( ((CollageActivity) mContext).previousRes == _skinInfo_collage9.getResId() )
					_parent.setBackgroundResource(R.drawable.popup_on);
				else
					_parent.setBackgroundResource(R.drawable.popup);
				img.setImageBitmap(bgs.get_Bitmap(_skinInfo_collage9.getResId(),mContext));
				break;
			case GALLERY_COLLAGE_10_CELL:
				final SkinInfo _skinInfo_collage10 = (SkinInfo) this.getItem(position);
				if( ((CollageActivity) mContext).previousRes == _skinInfo_collage10.getResId() )
					_parent.setBackgroundResource(R.drawable.popup_on);
				else
					_parent.setBackgroundResource(R.drawable.popup);
				img.setImageBitmap(bgs.get_Bitmap(_skinInfo_collage10.getResId(),mContext));
        		break;
        	//below code is needed for multicollage kind image gallery1 thumb.
        	case MULTI_COLLAGE_2:
        	case MULTI_COLLAGE_3:
        	case MULTI_COLLAGE_4:
        	case MULTI_COLLAGE_5:
        		// The multi-collage templates are also checked against previousRes, the same field
        		// the single-layout templates use, so one selected name drives the highlight in
        		// both kinds of template list.
        		final SkinInfo _skinInfo_multi = (SkinInfo) this.getItem(position);
        		if( ((CollageActivity) mContext).previousRes == _skinInfo_multi.getResId() )
        			_parent.setBackgroundResource(R.drawable.popup_on);
        		else
        			_parent.setBackgroundResource(R.drawable.popup);
        		img.setImageBitmap(bgs.get_Bitmap(_skinInfo_multi.getResId(),mContext));
        		break;
        	case MULTI_COLLAGE_6:
        		final SkinInfo _skinInfo_multi6 = (SkinInfo) this.getItem(position);
        		if( ((CollageActivity) mContext).previousRes == _skinInfo_multi6.getResId() )
        			_parent.setBackgroundResource(R.drawable.popup_on);
        		else
        			_parent.setBackgroundResource(R.drawable.popup);
        		img.setImageBitmap(bgs.get_Bitmap(_skinInfo_multi6.getResId(),mContext));
        		break;
        	case MULTI_COLLAGE_7:
        		final SkinInfo _skinInfo_multi7 = (SkinInfo) this.getItem(position);
        		if( ((CollageActivity) mContext).previousRes == _skinInfo_multi7.getResId() )
        			_parent.setBackgroundResource(R.drawable.popup_on);
        		else
        			_parent.setBackgroundResource(R.drawable.popup);
        		img.setImageBitmap(bgs.get_Bitmap(_skinInfo_multi7.getResId(),mContext));
        		break;
        	case MULTI_COLLAGE_8:
        		final SkinInfo _skinInfo_multi8 = (SkinInfo) this.getItem(position);
        		if( ((CollageActivity) mContext).previousRes == _skinInfo_multi8.getResId() )
        			_parent.setBackgroundResource(R.drawable.popup_on);
        		else
        			_parent.setBackgroundResource(R.drawable.popup);
        		img.setImageBitmap(bgs.get_Bitmap(_skinInfo_multi8.getResId(),mContext));
        		break;
        	case MULTI_COLLAGE_9:
        		final SkinInfo _skinInfo_multi9 = (SkinInfo) this.getItem(position);
        		if( ((CollageActivity) mContext).previousRes == _skinInfo_multi9.getResId() )
        			_parent.setBackgroundResource(R.drawable.popup_on);
        		else
        			_parent.setBackgroundResource(R.drawable.popup);
        		img.setImageBitmap(bgs.get_Bitmap(_skinInfo_multi9.getResId(),mContext));
        		break;
        	case MULTI_COLLAGE_10:
        		final SkinInfo _skinInfo_multi10 = (SkinInfo) this.getItem(position);
        		if( ((CollageActivity) mContext).previousRes == _skinInfo_multi10.getResId() )
        			_parent.setBackgroundResource(R.drawable.popup_on);
        		else
        			_parent.setBackgroundResource(R.drawable.popup);
        		img.setImageBitmap(bgs.get_Bitmap(_skinInfo_multi10.getResId(),mContext));
    		break;
    	}
    	// For a type in none of the ranges, the view is returned as it was inflated or recycled,
    	// with its frame and image unchanged.
    	return viewItem;
    }
    
    /**
     * Pairs an asset name with a flag. getResId returns that name string itself, and getView
     * passes it to Backgrounds to load the bitmap.
     */
    public static class SkinInfo {       
        /**
         * Every call in this adapter passes true for bIsResource.
         */
        public SkinInfo(boolean bIsResource, String nResId) {
        	m_bIsResource = bIsResource;
        	m_nResId = nResId;
        }
             
        public String getResId()
        {
        	return m_nResId;
        }
        public boolean IsResource()
        {
        	return m_bIsResource;
        }
        
        boolean m_IsBackground;
        String m_nResId;             // resource id.
        boolean m_bIsResource;       // Is this from the resource file, or is it a custom background from the Gallery?
    }
}
