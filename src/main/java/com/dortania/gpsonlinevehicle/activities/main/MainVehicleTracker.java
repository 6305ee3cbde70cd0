/*
 * Shows the user's own position on a map and lets them pick a friend from their friends list. The
 * friend's position, online status, distance and driving time are then shown next to their own.
 * Each fused location update drives the screen through onLocationChanged: it marks the user
 * active, saves the new coordinates under users/<uid> and moves or rotates the camera. Once
 * followFriend has loaded a friend into clientUser, it also rebuilds the markers and the distance
 * panel through startDemo and addItems. Compass mode, follow mode and gesture handling share
 * static flags that the mode button, the sensor listener and the camera listener all read.
 * Pressing back binds LocationService and asks whether tracking should go on in it before the
 * activity finishes.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortania.gpsonlinevehicle.R;
import com.dortania.gpsonlinevehicle.activities.MapCluster.Cluster;
import com.dortania.gpsonlinevehicle.activities.MapCluster.ClusterItem;
import com.dortania.gpsonlinevehicle.activities.MapCluster.ClusterManager;
import com.dortania.gpsonlinevehicle.activities.MapCluster.view.DefaultClusterRenderer;
import com.dortania.gpsonlinevehicle.activities.bubbleui.IconGenerator;
import com.dortania.gpsonlinevehicle.activities.notificationservice.FcmNotificationBuilder;
import com.dortania.gpsonlinevehicle.activities.usermodel.ClientUser;
import com.dortania.gpsonlinevehicle.activities.usermodel.Person;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.DataSaverUser;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.InviteModel;
import com.dortania.gpsonlinevehicle.activities.utilsdata.Constants;
import com.dortania.gpsonlinevehicle.activities.utilsdata.RobotoTextView;
import com.dortania.gpsonlinevehicle.activities.utilsdata.UserLastSeenTime;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.maps.DistanceMatrixApi;
import com.google.maps.GeoApiContext;
import com.google.maps.PendingResult;
import com.google.maps.android.SphericalUtil;
import com.google.maps.model.DistanceMatrix;
import com.google.maps.model.TravelMode;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity is the map callback, cluster listener, location listener, sensor listener and
 * camera listener, so all these callbacks share its fields. The cluster methods are registered on
 * each new ClusterManager in startDemo. onLocationChanged is reached through mLocationCallback,
 * and onSensorChanged through the orientation sensor registered in onResume and by the mode
 * button.
 */
public class MainVehicleTracker extends AppCompatActivity implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<Person>,
        ClusterManager.OnClusterInfoWindowClickListener<Person>,
        ClusterManager.OnClusterItemClickListener<Person>,
        ClusterManager.OnClusterItemInfoWindowClickListener<Person>,
        LocationListener, SensorEventListener, GoogleMap.OnCameraMoveStartedListener {


    //...........for location
    private static final long UPDATE_INTERVAL = 5000;
    /**
     * Both intervals are 5000 ms, so the fused provider is asked for an update every five seconds
     * and none more often. Each update also writes the user record, and once a friend is tracked
     * it sends a driving-time request too.
     */
    private static final long FASTEST_INTERVAL = 5000;
    private ClusterManager<Person> mClusterManager;
    /**
     * Filled from the Phone_to_Track intent extra in onCreate. Being public and static, it keeps
     * its value for the life of the process.
     */
    public static String useridforsearch;
//.................//Firebase
    private DatabaseReference userDatabaseReference;
    private DatabaseReference userDatabaseReference_keygenerator;
    private DatabaseReference mfirebasedatareference_user_status;
    private DatabaseReference mfirebasedatareference_user_status_userclient;

    String Unique_auth_id;
    String photourl;
    String username;
    /**
     * Last own position, written in onLocationChanged only while the map exists. Both stay null
     * until then, and the sensor handler, the save step and addItems each test them for null
     * first. Being static, they still hold the previous screen's coordinates when a new instance
     * starts in the same process.
     */
    public static Double latitude = null;
    public static Double longitude = null;
    String this_deviceToken;
     /**
      * Progress bar that stays visible until the first non-null location reaches
      * onLocationChanged.
      */
     public static ProgressBar LOADING;
    String SelectedLocationName;
     String StrCityName;

    //Shared Preferences

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * True while the camera follows the own position. A user gesture in compass mode clears it,
     * and the mode button sets it back.
     */
    static boolean currentlocation = true;

    //...................... Dialog..........//

    AlertDialog alert;
    private TextView chat_active_status;
     AppCompatImageView activeIcon;
    private TextView Client_chat_active_status;
    AppCompatImageView client_activeIcon;


    TextView ChatConnectionTV;
    //Snack bar
    CoordinatorLayout snackbarid;
    /**
     * Zoom used when following the own position and in compass mode. It starts at 16.2, and
     * addItems replaces it from the distance to the friend: the farther the friend, the lower the
     * zoom.
     */
    float zoomLevel=16.2f;


    //Progress dialog
     ProgressDialog mProgressDialog;
    LocationManager locationManager;     //.................Compass................///

    private SensorManager mSensorManager;
    /**
     * Set when a gesture ends compass mode. While it is true, each location update unregisters the
     * sensor listener.
     */
    static boolean camera_move_status;
    /**
     * Azimuth from the last orientation event, rounded to whole degrees and used as the camera
     * bearing.
     */
    static float degree;
    private GoogleMap mMap;
    /**
     * True while the camera turns with the orientation sensor. The mode button sets it, and the
     * button or a user gesture clears it.
     */
    static boolean compassMode;
    Button trafficenable;
    FirebaseRecyclerAdapter<DataSaverUser, ChatsVH> adapter_menueregistered;
    private CircleImageView chatUserImageView;

    //.........Start Location service

     private LocationService mService = null;   private boolean mBound = false;

    FirebaseUser currentUser;

    private Toolbar chatToolbar;
    private CircleImageView clientphoto;

    /**
     * Six-digit invite code from pinCodeString. It is kept in a field so the code dialog and the
     * share handler, created after the database write, can read it.
     */
    String keycode=null;
     private ConnectivityReceiver connectivityReceiver;
    /**
     * Friend record last read by followFriend. onLocationChanged draws the friend only while this
     * is non-null.
     */
    ClientUser clientUser;

    String clientname;
    String clientphotourl;
    String clientlatitude;
    String clientlongitude;
     //.........user Save............//
    LocationRequest mLocationRequest;
      RecyclerView recycler_view;
    String vehiclenumberclient;
    String vehiclenumber;
    /**
     * Straight-line distance to the friend in kilometres with at most two decimals, recomputed by
     * addItems on each update.
     */
    Double distance=null;
    Location mlocationobject;

    LocationCallback mLocationCallback;
     TextView vehicleNum;
    /**
     * Gates showProgressDialog and ExitDialogue, so neither dialog is shown before onResume has
     * set it.
     */
    private  boolean visible = false;
    TextView request_client_active;

    String recievertoken;
     String idtotrack;
     /**
      * Each registered listener is kept next to its reference so it can be removed before a
      * replacement is added, and again in onDestroy. Without that, every update or change of
      * friend would leave another live listener behind.
      */
     ValueEventListener listener;
    ValueEventListener listener_client;
    ValueEventListener mfamilylistner;
    DatabaseReference mfamilyreference;

    private FirebaseDatabase mFirebaseInstance;
    private FirebaseAuth mAuth;
    TextView Distance_of_clients;
     TextView time_to_reach;
        /**
         * Driving time in seconds from the last Distance Matrix reply. It stays 0 until a reply
         * arrives, and addItems shows no duration while it is 0.
         */
        long time;
    TextView name_of_client;
    // family
    TextView nofieldtv;
    private DatabaseReference friendsDatabaseReference;


    CardView layoutdatashow;
    public static AppCompatButton action_Invite;


    String userName;
    String userphotourl;
     AppCompatTextView chatUserName;






    private ProgressDialog dialog;
    RobotoTextView tvuserlocation_provider;

    /**
     * Last own position as a LatLng, used by the sensor handler to recentre the camera outside
     * compass mode.
     */
    public static LatLng latLng;
    protected int getLayoutId() {
        return R.layout.trackermain;
    }

    /**
     * The dialog is built once and reused. It is shown only while visible is true, so a call made
     * before onResume only builds it.
     */
    public  void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait until location is being searched ");
            mProgressDialog.setIndeterminate(true);
        }
        if(visible)
            mProgressDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so onStop and onDestroy
     * can call it without checks.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        trafficenable=findViewById(R.id.trafficenable);
        trafficenable.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The button cycles through modes. In follow mode (currentlocation true) a press
                // turns on compass mode, with the camera rotated by the sensor. Otherwise a press
                // turns the sensor off and returns to follow mode. compassMode and
                // currentlocation are static, so the mode carries over to a new instance of this
                // activity in the same process.
                if (currentlocation) {
                    // SENSOR_DELAY_GAME delivers events often, and onSensorChanged moves the
                    // camera on each one.
                    mSensorManager.registerListener(MainVehicleTracker.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
                    mMap.getUiSettings().setCompassEnabled(true);
                    trafficenable.setBackgroundResource(R.mipmap.btn_compass);
                    compassMode = true;
                } else {
                    mSensorManager.unregisterListener(MainVehicleTracker.this);
                    compassMode = false;
                    currentlocation = true;
                    trafficenable.setBackgroundResource(R.mipmap.btn_location);
                    mMap.getUiSettings().setCompassEnabled(false);
                }

            }
        });
        // The sensor manager is fetched before any click can arrive, and onResume relies on it as
        // well.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

         final String manufacturer = Build.MANUFACTURER;
        try {
          // open the vendor's auto-start settings so background tracking is allowed
            Intent intent = new Intent();
            // Only five manufacturers get a component; on any other device the intent stays empty.
            // The activity is started only when the package manager resolves the intent, so a
            // missing settings screen is skipped. Any exception is printed and ignored, and this
            // runs on every onCreate.
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //........................................startAPP.................///
        StartAppSDK.init(this, getString(R.string.STARTAPPID), false);
        // The StartApp SDK is initialised before showSplash, which shows its splash screen with
        // the given theme, name, logo and portrait orientation. Automatic interstitial ads are
        // then switched off.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName("Vehicle Tracker")
                        .setLogo(R.drawable.icon)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)

        );
        StartAppAd.disableAutoInterstitial();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

         LOADING=findViewById(R.id.loading);
     snackbarid=findViewById(R.id.tracker_snackbar);



        ChatConnectionTV=findViewById(R.id.ChatConnectionTV) ;
        //tool bar
        chatToolbar=findViewById(R.id.chats_appbar);
        setSupportActionBar(chatToolbar);
        ActionBar actionBar=getSupportActionBar();

        // The title area is replaced by the appabovebar layout. It is inflated without a parent,
        // so the action bar supplies the layout params.
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater =(LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View action_bar_view = inflater.inflate(R.layout.appabovebar, null);

        actionBar.setCustomView(action_bar_view);
        mAuth=FirebaseAuth.getInstance();
        currentUser=mAuth.getCurrentUser();
        locationManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //for Geting Location
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Constants.locationenabling(this);}
        // openWifiSettings shows a dialog and returns at once, so the rest of onCreate runs
        // whatever the user answers.
        if(!isNetworkAvailable())
        {
            openWifiSettings();
        }
        // Needs a signed-in Firebase user. With none, getCurrentUser() returns null and this line
        // throws.
        Unique_auth_id=mAuth.getCurrentUser().getUid();
        useridforsearch= getIntent().getStringExtra("Phone_to_Track");
        // Profile values saved in the Najaf preferences. Any value never saved stays null; if
        // username, photourl or the device token is null, onLocationChanged skips writing the user
        // record.
        sharedPreferences=getSharedPreferences("Najaf",MODE_PRIVATE);
        photourl=sharedPreferences.getString("photourl",null);
         username=sharedPreferences.getString("username",null);
        this_deviceToken=sharedPreferences.getString("DeviceToken",null);
        vehiclenumber=sharedPreferences.getString("vehiclenumber",null);
         editor=sharedPreferences.edit();
        // clear any saved notification tap information
        editor.putString("notification_name", null);
        editor.putString("notification_number", null);
        // followFriend writes the same two keys for the friend being tracked, so after this they
        // can only hold a friend chosen on this screen.
        editor.apply();
         vehicleNum=findViewById(R.id.vehiclenumber);

        mFirebaseInstance=FirebaseDatabase.getInstance();


        // users holds one record per uid, written on each own update and read for friends.
        // keyinvitergenerator holds invite codes as its keys.
        userDatabaseReference= FirebaseDatabase.getInstance().getReference("users");
        userDatabaseReference_keygenerator= FirebaseDatabase.getInstance().getReference("keyinvitergenerator");
        dialog = new ProgressDialog(this);
        //use uid of login user
        mfirebasedatareference_user_status=FirebaseDatabase.getInstance().getReference().child("user_status").child(Unique_auth_id);


        chatUserName=findViewById(R.id.chat_user_name);
        chat_active_status=findViewById(R.id.chat_active_status);
        activeIcon=findViewById(R.id.activeIcon);
        chatUserImageView=findViewById(R.id.listitemimageview);
        chatUserName.setText(username);



        //.........Below Map...........//
        tvuserlocation_provider = findViewById(R.id.tvuserlocation_provider);

        layoutdatashow=findViewById(R.id.layoutdatashow);

        final LinearLayout overflow = findViewById(R.id.overflow);
        overflow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                final PopupMenu menu_change = new PopupMenu(MainVehicleTracker.this, overflow);
                menu_change.getMenuInflater().inflate(R.menu.menu_album, menu_change.getMenu());
                menu_change.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Menu items are matched by their title text, so renaming an item in
                        // menu_album stops it from changing the map. The null checks cover a press
                        // made before onMapReady.
                        if (item.getTitle().equals("Hybrid Map")){
                            if(mMap !=null)
                                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        }
                        else  if (item.getTitle().equals("Sattelite Map")){
                            if(mMap !=null)
                                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);}
                        else  if (item.getTitle().equals("Night Map")){
                            if(mMap !=null) {
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                // Night mode is the normal map type with the map_in_night JSON
                                // style loaded from raw resources.
                                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(MainVehicleTracker.this,
                                        R.raw.map_in_night));
                            }
                        }
                        else  if (item.getTitle().equals("Terrain Map")){
                            if(mMap !=null)
                            { mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);}

                        }
                        return true;
                    }
                });
                menu_change.show();
            }
        });



        name_of_client=findViewById(R.id.name_of_client);
        clientphoto=findViewById(R.id.clientphoto);
        Client_chat_active_status=findViewById(R.id.Client_chat_active_status);
        client_activeIcon=findViewById(R.id.client_activeIcon);
        request_client_active=findViewById(R.id.request_client_active);

        Distance_of_clients=findViewById(R.id.Distance_of_clients);
        time_to_reach=findViewById(R.id.time_to_reach) ;
        // getMapAsync hands the map to onMapReady later. mMap stays null until then, which is why
        // the handlers test it.
        setUpMap();

        AppCompatButton menu_register=findViewById(R.id.menu_register);
        menu_register.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final Dialog dialog1 = new Dialog(MainVehicleTracker.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setContentView(R.layout.myvehicle_dialogue);
                recycler_view= dialog1.findViewById(R.id.chatList);
                recycler_view.setHasFixedSize(true);
                // Reverse layout with stack-from-end lists the rows in the reverse order of the
                // query.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainVehicleTracker.this);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                recycler_view.setLayoutManager(linearLayoutManager);
                nofieldtv=dialog1.findViewById(R.id.nofieldtv) ;
                final ProgressBar pb = dialog1.findViewById(R.id.pb);
                // Rows come from friends/<uid>. Each row key is used as a friend uid, and the
                // row's name comes from a separate read of users/<key>.
                friendsDatabaseReference = FirebaseDatabase.getInstance().getReference().child("friends")
                        .child(Unique_auth_id);
                // keepSynced keeps a local copy of the friends node up to date, so the list can
                // fill from the cache.
                friendsDatabaseReference.keepSynced(true);
                friendsDatabaseReference.limitToFirst(5);
                FirebaseRecyclerOptions<DataSaverUser> options_menueregistered = new FirebaseRecyclerOptions.Builder<DataSaverUser>()
                        .setQuery(friendsDatabaseReference, DataSaverUser.class).build();
                // The list of an earlier opening stops listening.
                if (adapter_menueregistered != null)
                    adapter_menueregistered.stopListening();
                adapter_menueregistered = new FirebaseRecyclerAdapter<DataSaverUser, ChatsVH>(options_menueregistered)
                {
                    @Override
                    protected void onBindViewHolder(final ChatsVH holder, final int position, DataSaverUser model)
                    {
                        // Key of the friends child at this position, which is the friend's uid.
                        final String userID = getRef(position).getKey();
                        // A one-time read on each bind, so a row that is bound again reads the
                        // user again.
                        userDatabaseReference.child(userID).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(final DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {
                                            // The spinner is hidden by the first row that loads,
                                            // or by onDataChanged when the list is empty.
                                            pb.setIndeterminate(false);
                                            pb.setVisibility(View.GONE);
                                             // uSername must exist, or toString() throws. A name
                                             // shorter than two characters makes substring(0,2)
                                             // throw StringIndexOutOfBoundsException. The shared
                                             // userName field ends up holding the name of
                                             // whichever row was bound last.
                                             userName = dataSnapshot.child("uSername").getValue().toString();
                                            holder.listitemimageview.setText(userName.substring(0,2));
                                            holder.KontactName.setText(userName);
                                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Index 0 starts tracking and index 1 opens
                                                    // UserHistory; the which checks below follow this
                                                    // order.
                                                    CharSequence options[] = new CharSequence[]
                                                            {" Start Tracking ","View Profile "};

                                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainVehicleTracker.this);

                                                    builder.setItems(options, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            //Click event for each item.
                                                            if (which == 0) {

                                                                // userName is read again from this row's snapshot,
                                                                // so it names the chosen friend rather than the last
                                                                // bound row.
                                                                idtotrack=userID;
                                                                userName = dataSnapshot.child("uSername").getValue().toString();
                                                                // Tracking needs both a network and GPS. Otherwise
                                                                // the user gets the Wi-Fi dialog or a GPS snackbar,
                                                                // and no friend is followed.
                                                                if (isNetworkAvailable()) {
                                                                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                                        if(!MainVehicleTracker.this.isFinishing())
                                                                            showProgressDialog();

                                                                        // start listening to the selected friend's location
                                                                        followFriend(idtotrack,userName);

                                                                    } else {
                                                                        Snackbar snackbar = Snackbar
                                                                                .make(snackbarid, "Kindly Enable your Gps", Snackbar.LENGTH_LONG)
                                                                                .setAction("Dimiss", new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View view) {

                                                                                    }
                                                                                });

                                                                        // Changing action button text color
                                                                        snackbar.setActionTextColor(Color.YELLOW);

                                                                        // Changing message text color
                                                                        View sbView = snackbar.getView();
                                                                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                                                                        textView.setTextColor(Color.WHITE);
                                                                        snackbar.show(); }

                                                                } else {
                                                                    openWifiSettings();

                                                                }
                                                                // Here dialog is the DialogInterface parameter for
                                                                // the choice list, not the progress dialog field.
                                                                // dialog1 is the friends list, which also closes.
                                                                dialog.dismiss();
                                                                dialog1.dismiss();
                                                            }
                                                            if (which == 1) {
                                                                // UserHistory receives the friend's uid as
                                                                // visitUserId.
                                                                Intent in = new Intent(MainVehicleTracker.this, UserHistory.class);
                                                                in.putExtra("visitUserId", userID);
                                                                startActivity(in);
                                                                dialog.dismiss();
                                                                dialog1.dismiss();
                                                            }
                                                        }
                                                    });
                                                    builder.show();
                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                    }
                    @Override
                    public void onDataChanged() {
                        super.onDataChanged();
                        if (adapter_menueregistered != null) {
                            // The count is 0 when friends/<uid> has no children. The spinner is
                            // stopped here because onBindViewHolder never runs for an empty list.
                            if (adapter_menueregistered.getItemCount() == 0){
                                pb.setIndeterminate(false);
                                pb.setVisibility(View.GONE);
                                nofieldtv.setVisibility(View.VISIBLE);
                                recycler_view.setVisibility(View.GONE);
                                nofieldtv.setText("No one in your friend list yet");
                            }
                            else {
                                nofieldtv.setVisibility(View.GONE);
                                recycler_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public ChatsVH onCreateViewHolder(ViewGroup parent, int viewType) {
                        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.linklist_kontakt, parent, false);
                        return new ChatsVH(v);
                    }
                };
                // The adapter fills only after startListening. It is stopped on the next opening
                // of the list or in onDestroy.
                recycler_view.setAdapter(adapter_menueregistered);
                adapter_menueregistered.startListening();
                dialog1.show();

            }
        });

        AppCompatButton actionadduser=findViewById(R.id.accept);
        actionadduser.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final Intent intent =new Intent(MainVehicleTracker.this, AddnewUserActivity.class);
                startActivity(intent);
            }
        });

        action_Invite=findViewById(R.id.menu_addpeople);
        action_Invite.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The time is formatted in the device's default locale and time zone, with a zone
                // abbreviation at the end.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault());
                final String currentDateandTime = sdf.format(c.getTime());

                // Each press makes a new code. setValue on a code that already exists replaces
                // that entry with this user's id and date.
                keycode = pinCodeString(6);
                InviteModel inviteModel = new InviteModel();
                inviteModel.setUserId(Unique_auth_id);
                inviteModel.setDate(currentDateandTime);

                userDatabaseReference_keygenerator.child(keycode).setValue(inviteModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The write completes asynchronously, so the activity may be finishing
                            // by then; in that case no Dialog is built.
                            if (!MainVehicleTracker.this.isFinishing()){

                                final Dialog dialog1 = new Dialog(MainVehicleTracker.this);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog1.setContentView(R.layout.pincodecreater);
                                Button btAdd = dialog1.findViewById(R.id.btn_sentinvitation);
                                Button btCancel = dialog1.findViewById(R.id.btn_cancel);
                                TextView invite_code= dialog1.findViewById(R.id.invite_code);
                                invite_code.setText(keycode);

                                btAdd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SpannableStringBuilder builder = new SpannableStringBuilder(keycode);
                                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, "install this app and enter this code to get register to this app: "+" https://play.google.com/store/apps/details?id=com.dortania.vehicletracking"+" :      "+builder);
                                        try {
                                            // The chooser offers any app that handles plain-text
                                            // ACTION_SEND. If none can be started, the exception
                                            // is caught and the dialog still closes.
                                            startActivity(Intent.createChooser(sendIntent, "Share via"));
                                        } catch (ActivityNotFoundException ex) {

                                        }
                                        dialog1.dismiss();

                                    }
                                });
                                btCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();

                                    }
                                });

                                dialog1.show();

                            }

                        }
                    }
                })
                        .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // A failed write shows the database error message, and no code dialog
                        // appears.
                        Toast.makeText(MainVehicleTracker.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            }
        });


        mLocationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A LocationResult may batch several locations; only the newest reaches
                // onLocationChanged.
                onLocationChanged(locationResult.getLastLocation());
            }
        };

        Banner startAppBanner = findViewById(R.id.startAppBanner);
        startAppBanner.showBanner();
        // onDestroy pauses the app's image loads; a new screen, after a rotation for example,
        // takes them up again.
        Glide.with(getApplicationContext()).resumeRequests();

    }



    //...........Setup Map...............//

    private void setUpMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stores the map for every other handler. This runs again after each onResume, because
        // onResume calls setUpMap.
        mMap = map;
        // Camera-move events go to onCameraMoveStarted, which ends compass mode on user gestures.
        map.setOnCameraMoveStartedListener(this);
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The my-location layer needs a location permission. Without one, the map loads
                // without it.
                if (ActivityCompat.checkSelfPermission(MainVehicleTracker.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainVehicleTracker.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mMap.getUiSettings().setCompassEnabled(true);
                mMap.setMyLocationEnabled(true);
                // The built-in my-location button is hidden; trafficenable takes its place.
                map.getUiSettings().setMyLocationButtonEnabled(false);
            }
        });

        if (ActivityCompat.checkSelfPermission(MainVehicleTracker.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainVehicleTracker.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


      }

       }


    protected GoogleMap getMap() {
        return mMap;
    }


    @Override
    public void onLocationChanged(Location location) {

         // A null location is ignored.
         if(location!=null) {
             if(currentUser!=null)
             { Glide.with(getApplicationContext())
                     .load(photourl)
                     .apply(new RequestOptions()
                             .placeholder(R.drawable.default_profile_image)
                             .diskCacheStrategy(DiskCacheStrategy.ALL))
                     .into(chatUserImageView);

                 // Writes active_now as the string "true" on every update. The status listener is
                 // replaced only after that write succeeds, so the first value it reports already
                 // reflects it.
                 mfirebasedatareference_user_status.child("active_now").setValue("true").addOnCompleteListener(new OnCompleteListener<Void>() {
                     @Override
                     public void onComplete(@NonNull Task<Void> task) {
                         if (task.isSuccessful()) {
                             if (listener != null)
                                 mfirebasedatareference_user_status.removeEventListener(listener);
                             listener = mfirebasedatareference_user_status.addValueEventListener(new ValueEventListener() {
                                 @Override
                                 public void onDataChange(DataSnapshot dataSnapshot) {
                                     if (dataSnapshot.exists()) {
                                         // active_now holds either "true" or the server timestamp
                                         // written in onDestroy. toString() covers both, and a
                                         // number is parsed as epoch milliseconds for the
                                         // last-seen text.
                                         String active_time = dataSnapshot.child("active_now").getValue().toString();
                                         if (active_time.contains("true")) {
                                             chat_active_status.setText("Active now");
                                             activeIcon.setVisibility(View.VISIBLE);
                                         } else {
                                             activeIcon.setVisibility(View.GONE);
                                             String lastSeenTime = UserLastSeenTime.getTimeAgo(Long.parseLong(active_time), MainVehicleTracker.this);
                                             Log.e("lastSeenTime", lastSeenTime);
                                             if (lastSeenTime != null)
                                                 chat_active_status.setText(lastSeenTime);
                                         }


                                     }

                                 }

                                 @Override
                                 public void onCancelled(DatabaseError databaseError) {

                                 }
                             });
                         }
                     }
                 });

             }
             LOADING.setIndeterminate(false);
            LOADING.setVisibility(View.GONE);
            mlocationobject=location;

            // Tracking starts only after followFriend has filled clientUser. Before a
            // friend is chosen, fixes only move this user's own view.
            if(clientUser!=null) {
                startDemo();
            }
            if(mMap!=null)
            { mMap.clear();
                latitude=location.getLatitude();
                longitude=location.getLongitude();
                latLng = new LatLng(latitude, longitude);


                // In compass mode the camera is left to onSensorChanged; only the button icon and
                // the compass are refreshed.
                if (compassMode) {
                    trafficenable.setBackgroundResource(R.mipmap.btn_compass);
                    mMap.getUiSettings().setCompassEnabled(true);
                } else {

                    // In follow mode, each update unregisters the sensor and animates to the new
                    // position at the zoomLevel last set by addItems. For example, a distance of
                    // 12.35 km gives zoom 14.4.
                    if (currentlocation) {
                        mSensorManager.unregisterListener(this);
                        trafficenable.setBackgroundResource(R.mipmap.btn_location);
                        CameraUpdate cameraUpdateFactory = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
                        mMap.animateCamera(cameraUpdateFactory);
                    }
                    if (camera_move_status) {
                        mSensorManager.unregisterListener(this);
                    }
                }
            }
                //save data to Database
                if (latitude != null && longitude != null ) {
                    try {
                        // The record is written only once username, photourl and the device token
                        // are known; vehiclenumber may be null. setValue replaces the whole
                        // users/<uid> node each time.
                        if (Unique_auth_id != null && username != null&& photourl!=null && this_deviceToken != null ) {

                            DataSaverUser userdata = new DataSaverUser(username,photourl, String.valueOf(latitude), String.valueOf(longitude), this_deviceToken,vehiclenumber);
                           userDatabaseReference.child(Unique_auth_id).setValue(userdata).addOnCompleteListener(new OnCompleteListener<Void>() {
                               @Override
                               public void onComplete(@NonNull Task<Void> task) {
                               }
                           })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception) {
                                         }
                                    });
                        }

                    } catch (IndexOutOfBoundsException e) {  }

                }

        }



    }

    //............//


    private void followFriend(final String friendId,final String friendName)
    {
        // Listens on users/<id> until the listener is removed, so each change to the friend's node
        // refreshes the cached name, photo, coordinates, token and vehicle number. The map itself
        // is only redrawn on this user's next own fix, through onLocationChanged and startDemo.
        // uSername, userphotourl, fLatitude, fLongitude and deviceToken must all be present,
        // because calling toString() on a missing child's null value throws.
        // A friend tracked before is let go first.
        if (mfamilyreference != null && mfamilylistner != null)
            mfamilyreference.removeEventListener(mfamilylistner);
        // users/<friendId> is read with a persistent listener, unlike the one-time reads in the
        // friends list.
        mfamilyreference=userDatabaseReference.child(friendId);
        mfamilylistner=mfamilyreference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    // getValue maps the snapshot onto ClientUser. The fields are then read again
                    // by child name as strings.
                    clientUser=dataSnapshot.getValue(ClientUser.class);
                    if(clientUser!=null) {

                        clientname = dataSnapshot.child("uSername").getValue().toString();
                        clientphotourl = dataSnapshot.child("userphotourl").getValue().toString();
                        clientlatitude=dataSnapshot.child("fLatitude").getValue().toString();
                        clientlongitude=dataSnapshot.child("fLongitude").getValue().toString();
                        // vehicleNumber is optional. When it is absent, the value from an earlier
                        // read stays.
                        if (dataSnapshot.child("vehicleNumber").exists()) {
                            vehiclenumberclient = dataSnapshot.child("vehicleNumber").getValue().toString();
                        }
                        recievertoken = dataSnapshot.child("deviceToken").getValue().toString();
                          // The friend's name and id go into the notification keys that onCreate
                          // clears.
                          editor=sharedPreferences.edit();
                        editor.putString("notification_name", clientname);
                        editor.putString("notification_number", friendId);
                        editor.apply();

                    }
                    else
                    {

                        // The progress dialog from Start Tracking is closed here, because this
                        // path never reaches addItems, where a successful load closes it.
                        hideProgressDialog();
                        Snackbar snackbar = Snackbar
                                .make(snackbarid,friendName+" is not registered to this app", Snackbar.LENGTH_LONG)
                                .setAction("Dimiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });

                        // Changing action button text color
                        snackbar.setActionTextColor(Color.YELLOW);

                        // Changing message text color
                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show(); }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    //........//

    private void sendPushNotificationToReceiver(String username,String message,String uid,String firebaseToken,String receiverFirebaseToken){
        // The sender's uid is passed as both username and uid, while title carries the display
        // name.
        FcmNotificationBuilder.initialize()
                .title(username)
                .message(message)
                .username(uid)
                .uid(uid)
                .firebaseToken(firebaseToken)
                .receiverFirebaseToken(receiverFirebaseToken)
                .send();
    }






    // compass

    @Override
    public void onSensorChanged(SensorEvent event) {

        // values[0] of the orientation sensor is the azimuth in degrees; rounding turns 123.6 into
        // 124.
        if (event != null)
            { degree = Math.round(event.values[0]);

            if (compassMode) //display rotation
                {
                    if (mMap != null && latitude != null && longitude != null) {

                        // moveCamera jumps without animation, which suits the frequent
                        // SENSOR_DELAY_GAME events. The target is the last own position and the
                        // tilt is fixed at 10.5 degrees.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(latitude, longitude))
                                .bearing(degree)
                                .tilt(10.5f)
                    .zoom(zoomLevel).build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }

            }
            else {
                // display not rotated
                mSensorManager.unregisterListener(this);
                // Outside compass mode, one event is enough: the listener removes itself and
                // recentres the camera on latLng, which holds the last own fix, if there is one.
                if (mMap != null && latLng != null) {
                    mMap.getUiSettings().setCompassEnabled(false);
                    CameraUpdate cameraUpdateFactory = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
                    mMap.animateCamera(cameraUpdateFactory);

                }
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only user gestures count. Camera moves made by this code through animateCamera or
        // moveCamera report other reasons and leave the mode alone.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            if(compassMode) {
                // Leaving compass mode also clears currentlocation, so updates stop recentring and
                // the user can pan freely. The button shows the disabled icon until it is pressed,
                // which returns to follow mode.
                compassMode = false;
                camera_move_status=true;
                currentlocation=false;
                if(mMap !=null) {
                    mMap.getUiSettings().setCompassEnabled(false);
                    trafficenable.setBackgroundResource(R.mipmap.btn_location_disable);
                }
            }

        }
    }



     @Override
    public void onClusterInfoWindowClick(Cluster<Person> cluster) {

     }

    @Override
    public boolean onClusterItemClick(Person item) {

        // Returning false leaves the click unconsumed.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(Person item) {

    }

    @Override
    public boolean onClusterClick(Cluster<Person> cluster) {
     // Zoom in the cluster. Need to create LatLngBounds and including all the cluster items
        // inside of bounds, then animate to center of the bounds.

        // Create the builder to collect all essential cluster items for the bounds.
        String firstName = cluster.getItems().iterator().next().name;
        // The toast shows the size and one member's name, for example "3 (including " followed by
        // that name.
        Toast.makeText(this, cluster.getSize() + " (including " + firstName + ")", Toast.LENGTH_SHORT).show();

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        // Get the LatLngBounds
        final LatLngBounds bounds = builder.build();
        // Animate camera to the bounds
        try {
            // newLatLngBounds with 100 px padding can throw before the map has been laid out. The
            // exception is printed, and the click still counts as handled.
            getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }



    private void startDemo() {
         // A new ClusterManager is built on every update that has a friend. It replaces the
         // camera-idle, marker-click and info-window listeners on the map.
         mClusterManager = new ClusterManager<Person>(this, getMap());
        mClusterManager.setRenderer(new PersonRenderer());
        getMap().setOnCameraIdleListener(mClusterManager);
        getMap().setOnMarkerClickListener(mClusterManager);
        getMap().setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        addItems();
        mClusterManager.cluster();


         }


    private void addItems() {

        // Needs both a loaded friend and an own position. Otherwise nothing is added and the panel
        // is left as it was.
        if(clientUser!=null)
            if(latitude!=null && longitude!=null) {
                Person friend = new Person();
                // The marker uses the friend's cached coordinates, name and photo URL.
                friend.setmPosition(new LatLng(Double.parseDouble(clientlatitude), Double.parseDouble(clientlongitude)));
                friend.setTitle(clientname);
                friend.setProfilePhoto(clientphotourl);
                mClusterManager.addItem(friend);
                // Straight-line distance in km, rounded to two decimals by formatting and parsing
                // back. For example, 12345.678 m becomes 12.345678 km, which is formatted as
                // "12.35" and stored as 12.35. The format always uses a decimal point, whatever
                // the device's locale. Both coordinates come from strings, so a non-numeric stored
                // coordinate throws NumberFormatException here.
                distance = Double.valueOf(new DecimalFormat("####.##", DecimalFormatSymbols.getInstance(Locale.US)).format(SphericalUtil.computeDistanceBetween(new LatLng(latitude, longitude), new LatLng(Double.valueOf(clientlatitude), Double.valueOf(clientlongitude))) / 1000));


                // While idtotrack is set, the friend's user_status listener is rebuilt on every
                // update.
                if (idtotrack != null) {
                    // The listener of the previous fix goes before the next is added.
                    if (mfirebasedatareference_user_status_userclient != null && listener_client != null)
                        mfirebasedatareference_user_status_userclient.removeEventListener(listener_client);
                    mfirebasedatareference_user_status_userclient = mFirebaseInstance.getReference().child("user_status").child(idtotrack);
                    listener_client = mfirebasedatareference_user_status_userclient.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // Same format as the own status: "true" or a timestamp. When the
                                // friend is active, the request button is hidden.
                                String active_time_client = dataSnapshot.child("active_now").getValue().toString();
                                if (active_time_client.contains("true")) {
                                    Client_chat_active_status.setText("Active now");
                                    client_activeIcon.setVisibility(View.VISIBLE);
                                    request_client_active.setVisibility(View.GONE);

                                } else {
                                    // On systems before Lollipop, the request button is left as it
                                    // was.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                        //For above Lollipop oprataing system
                                        request_client_active.setVisibility(View.VISIBLE);
                                        request_client_active.setText("Request to be Active");
                                        request_client_active.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The request is sent only when a network is
                                                // present; otherwise an Internet Disconnected
                                                // snackbar appears.
                                                if (isNetworkAvailable()) {

                                                    // The request goes to the token read from the
                                                    // friend's deviceToken in followFriend,
                                                    // with this device's token as the sender.
                                                    sendPushNotificationToReceiver(username, " requesting you to be active your location", Unique_auth_id, this_deviceToken, recievertoken);
                                                    request_client_active.setText("Request has been sent");
                                                    Snackbar snackbar1 = Snackbar
                                                            .make(snackbarid, "Wait" + userName + " will be active soon", Snackbar.LENGTH_LONG)
                                                            .setAction("Dimiss", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {

                                                                }

                                                            });

                                                    // Changing action button text color
                                                    snackbar1.setActionTextColor(Color.WHITE);

                                                    // Changing message text color
                                                    View sbView = snackbar1.getView();
                                                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                                                    textView.setTextColor(Color.WHITE);
                                                    snackbar1.show();
                                                } else {
                                                    Snackbar snackbar2 = Snackbar
                                                            .make(snackbarid, " Internet Disconnected ", Snackbar.LENGTH_LONG)
                                                            .setAction("Dimiss", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {

                                                                }

                                                            });

                                                    // Changing action button text color
                                                    snackbar2.setActionTextColor(Color.WHITE);

                                                    // Changing message text color
                                                    View sbView = snackbar2.getView();
                                                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                                                    textView.setTextColor(Color.WHITE);
                                                    snackbar2.show();
                                                }


                                            }
                                        });

                                    }
                                    client_activeIcon.setVisibility(View.GONE);
                                    // A value that lacks "true" and is not a number makes
                                    // parseLong throw NumberFormatException.
                                    String lastSeenTime = UserLastSeenTime.getTimeAgo(Long.parseLong(active_time_client), MainVehicleTracker.this);
                                    Log.e("lastSeenTime", lastSeenTime);

                                    if (lastSeenTime != null) {
                                        Client_chat_active_status.setText(lastSeenTime);

                                    }
                                }

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
                // A non-null clientname means followFriend has loaded the friend at least
                // once.
                if (clientname != null) {
                    // The panel fields are refreshed from the cached friend values on each update,
                    // starting with the friend's photo.
                    Glide.with(getApplicationContext())
                            .load(clientUser.getUserphotourl())
                            .apply(new RequestOptions())
                            .into(clientphoto);

                    vehicleNum.setText(vehiclenumberclient);
                    // getAddress runs the Geocoder on each update and sets SelectedLocationName.
                    // The place label appears only once a lookup has succeeded.
                    getAddress(Double.valueOf(clientlatitude), Double.valueOf(clientlongitude));
                    if (SelectedLocationName != null) {
                        tvuserlocation_provider.setVisibility(View.VISIBLE);
                        tvuserlocation_provider.setText(clientname + " " + "is at" + " " + SelectedLocationName);

                    }
                    // The first time the friend is drawn, this closes the progress dialog opened
                    // by Start Tracking.
                    hideProgressDialog();
                    layoutdatashow.setVisibility(View.VISIBLE);
                    name_of_client.setText(clientname);
                }
                // Asks for the driving time to the friend. The answer sets time for a later fix.
                makeDistanceCalculationCall_driving(String.valueOf(latitude), String.valueOf(longitude), clientlatitude, clientlongitude);
                // time is in seconds; for example, 3725 shows as "Duration : 01:02:05".
                if(time!=0)
                    time_to_reach.setText("Duration : "+ConvertSecondToHHMMString((int) time));
                // Bands are tested from the largest distance down, and the first match wins. 12.35
                // km fails every test down to >= 10 and gets zoom 14.4 with "Distance : 12.35 Km".
                // 0.5 km falls in the >= 0.35 band and shows "Distance : 500.0 Meters" at zoom
                // 15.0. A distance above 0 but below 0.01 km matches no band and leaves the text
                // and zoom unchanged.
                if(distance>0)
                { if(distance>= 7000)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=5.2f;
                    }
                else if(distance>= 3000)
                   { Distance_of_clients.setText("Distance : "+distance+ " Km");
                       zoomLevel=8.5f;
                   }
                else if(distance>= 1800)
                   { Distance_of_clients.setText("Distance : "+distance+ " Km");
                       zoomLevel=9.2f;

                    }
                else if(distance>= 1600)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=10.0f;

                      }
                else if(distance>= 1400)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=10.3f;

                        }
                else if(distance>= 1200)
                           { Distance_of_clients.setText("Distance : "+distance+ " Km");
                               zoomLevel=10.5f;

                                     }
                else if(distance>= 1000)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                            zoomLevel=10.7f;

                              }
                else if(distance>= 800)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=11.2f;

                    }
                else if(distance>= 600)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=11.5f;

                              }
                else if(distance>= 400)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=11.7f;

                                 }
                else if(distance>= 300)
                              { Distance_of_clients.setText("Distance : "+distance+ " Km");
                                      zoomLevel=12.0f;

                                   }
                else if(distance>= 200)
                             { Distance_of_clients.setText("Distance : "+distance+ " Km");
                                     zoomLevel=12.5f;

                                       }
                else if(distance>= 150)
                               { Distance_of_clients.setText("Distance : "+distance+ " Km");
                                      zoomLevel=12.7f;

                                    }
                else if(distance>= 120)
                            { Distance_of_clients.setText("Distance : "+distance+ " Km");
                                    zoomLevel=13.0f;

                                           }
                else if(distance>= 100)
                                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                                            zoomLevel=13.3f;

                                                  }
                else if(distance>= 80)
                                                              { Distance_of_clients.setText("Distance : "+distance+ " Km");
                                          zoomLevel = 13.6f;
                                                    }
                else if(distance>= 40)
                {     Distance_of_clients.setText("Distance : "+distance+ " Km");
                      zoomLevel = 14.0f;

                 }
                else if(distance>= 20){
                    Distance_of_clients.setText("Distance : "+distance+ " Km");
                          zoomLevel = 14.2f;

                     }
                else if(distance>= 10)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=14.4f;

                             }
                else if(distance>= 5)
                 {   Distance_of_clients.setText("Distance : "+distance+ " Km");
                        zoomLevel=14.5f;

                  }

                else if(distance>= 4)
                    { Distance_of_clients.setText("Distance : "+distance+ " Km");
                            zoomLevel=14.6f;


                                   }
                else if(distance>= 3)
                {    Distance_of_clients.setText("Distance : "+distance+ " Km");
                             zoomLevel=14.7f;

                      }
                else if(distance>= 2)
                { Distance_of_clients.setText("Distance : "+distance+ " Km");
                               zoomLevel=14.8f;

                    }
                else if(distance>= 1)
                {   Distance_of_clients.setText("Distance : "+distance+ " Km");
                                zoomLevel=15.0f;


                                              }
                else if(distance== 1)
                {      Distance_of_clients.setText("Distance : "+distance+ " Km");
                                zoomLevel=15.2f;

                        }
                else if(distance>= 0.75)
                {  Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                                zoomLevel=14.5f;
                         }
                else if(distance>= 0.61)
                {   Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                     zoomLevel  = 14.7f;
                   }
                else if(distance>= 0.55)
                 {  Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                    zoomLevel  = 14.9f;
                           }
                else if(distance>= 0.35)
                {  Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                    zoomLevel  = 15.0f;
                           }
                else if(distance>= 0.25)
                    { Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                        zoomLevel  = 15.3f;
                              }

                else if(distance>= 0.15)
                  { Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                zoomLevel  = 15.4f;}
                else if(distance>= 0.10)
                  { Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                        zoomLevel  = 15.7f;
                                }
                else if(distance>= 0.01)
                   { Distance_of_clients.setText("Distance : "+distance*1000+ " Meters");
                    zoomLevel  = 15.8f;  }}
                else if(distance==0)
                  {
                        zoomLevel  = 15.8f;
                      Distance_of_clients.setText("Distance :  0 Meter");
                     }

                   }

    }


    /**
     * Asks the platform Geocoder for at most one address; the call blocks until the lookup
     * answers. The first address line and the sub-admin area are joined with a newline, and
     * StrCityName receives the country name. An IOException or an empty list leaves both fields at
     * their earlier values, so the label keeps the previous place.
     */
    public void getAddress(double lati,double longi) {
             try {
                 Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                 List<Address> addresses = geocoder.getFromLocation(lati, longi, 1);
                 if (addresses.size() > 0) {
                     Address address = addresses.get(0);
                     String addressString = address.getAddressLine(0) + "\n" + address.getSubAdminArea();
                     Log.v("IGA", "Address" + addressString);
                     SelectedLocationName = addressString;
                     StrCityName = address.getCountryName();
                 }
             } catch (IOException e) {
                 e.printStackTrace();
              }

        }



    /**
     * Draws friend markers with IconGenerator. Single items use an ImageView sized by
     * custom_profile_image, and clusters use the map_photo layout with the cluster size passed to
     * makeIcon. The generators and views are built once per renderer, and startDemo creates a new
     * renderer with each ClusterManager.
     */
    private class PersonRenderer extends DefaultClusterRenderer<Person> {
        private final IconGenerator mIconGenerator = new IconGenerator(MainVehicleTracker.this);
        private final IconGenerator mClusterIconGenerator = new IconGenerator(MainVehicleTracker.this);
        private final ImageView mClusterImageView;
        private ImageView mImageView;
        private final int mDimension;

        public PersonRenderer() {
            // getMap() and mClusterManager must already be set; startDemo assigns mClusterManager
            // before it constructs the renderer.
            super(MainVehicleTracker.this, getMap(), mClusterManager);

            View multiProfile = getLayoutInflater().inflate(R.layout.map_photo, null);
             mClusterIconGenerator.setContentView(multiProfile);
             mClusterImageView = multiProfile.findViewById(R.id.cluster_img);

             mImageView = new ImageView(MainVehicleTracker.this);
             // A pixel size from dimens, used for both width and height.
             mDimension = (int) getResources().getDimension(R.dimen.custom_profile_image);
             mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
             int padding = (int) getResources().getDimension(R.dimen.custom_profile_padding);
             mImageView.setPadding(padding, padding, padding, padding);
             mIconGenerator.setContentView(mImageView);



        }

        @Override
        protected void onBeforeClusterItemRendered(Person person, MarkerOptions markerOptions) {

             // Draw a single person.
            if(clientUser!=null)
            {
                // Loads the friend's photo into the shared image view; makeIcon then draws from
                // that view's current content.
                Glide.with(getApplicationContext())
                        .load(clientphotourl)
                        .apply(new RequestOptions().fitCenter())
                        .into(mImageView);
            }

            Bitmap icon = mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(person.name);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Person> cluster, MarkerOptions markerOptions) {
            // Draw multiple people.
            if(clientUser!=null) {
                Glide.with(getApplicationContext())
                        .load(clientphotourl)
                        .apply(new RequestOptions().fitCenter())
                        .into(mClusterImageView);
            }
            Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
             // A cluster needs at least two members, so a single friend is always drawn as an
             // individual marker.
             return cluster.getSize() > 1;
        }
    }

     /**
      * Removes the updates tied to mLocationCallback. onStop calls it, and so does the Yes answer
      * before finishing.
      */
     public void stopLocationUpdates() {
        // stopping location updates
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(mLocationCallback);
    }


    /**
     * Rebuilds the request on each onResume with high accuracy and the five-second intervals, then
     * starts a location settings check.
     */
    protected void startLocationUpdates() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        settingsClient.checkLocationSettings(locationSettingsRequest);

        // Without either location permission, it returns before requesting updates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;}
        // Updates arrive on the calling thread's looper, which is the main looper when this is
        // called from onResume.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }


    @Override
    public void onResume() {
        super.onResume();
        // The orientation sensor is registered on every resume. Outside compass mode, its first
        // event unregisters it and recentres the camera on the last position.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor
                (Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and removed in onPause, so the connection banner only changes while the
        // screen is in front.
        registerReceiver(connectivityReceiver, intentFilter);
        // Runs getMapAsync again, which calls onMapReady for the map.
        setUpMap();
        visible = true;
        startLocationUpdates();
    }

    /**
     * Counts any active network as available, whether connected or not; the connectivity receiver
     * also checks isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null;
    }
    /**
     * The dialog cannot be dismissed with back or an outside tap. Open Settings starts the system
     * Wi-Fi settings screen by its explicit component, and No only closes the dialog.
     */
    public void openWifiSettings() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainVehicleTracker.this, R.style.LightDialogTheme);
        builder1.setCancelable(false);
        builder1.setTitle("Internet Disable");
        builder1.setMessage("Internet Disable,Do You Want To Enable It");
        builder1.setPositiveButton(
                "Open Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final Intent intent = new Intent(Intent.ACTION_MAIN);
                        final ComponentName cn = new ComponentName("com.android.settings","com.android.settings.wifi.WifiSettings");
                        intent.setComponent(cn);
                        startActivity(intent);
                    }
                });

        builder1.setNegativeButton(
        "No",
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

         AlertDialog alert11 = builder1.create();

        alert11.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sensor and receiver stop with the pause. The receiver field is set to null so onStop
        // and onDestroy do not unregister it again, which would throw IllegalArgumentException.
        mSensorManager.unregisterListener(this);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;}
     }

    @Override public void onStop() {
        super.onStop();
        // Fused updates stop whenever the activity is no longer visible. The binding made in
        // onBackPressed is released and any open dialogs are closed.
        stopLocationUpdates();

        if(mBound) {
            unbindService(mServiceConnection);
            mBound=false;
        }

        hideProgressDialog();
        dismissExitDialog();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;}

    }

    /**
     * Asks whether LocationService should keep tracking. It cannot be cancelled with back or an
     * outside tap, so one of its three buttons must be chosen. Yes and No act through mService,
     * and Stay leaves the activity running. The dialog is stored in alert so onStop and onDestroy
     * can dismiss it.
     */
    private void ExitDialogue() {
     AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Setting message manually and performing action on button click
        builder.setTitle("Location Updates..");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you want to get location updates?")

                .setCancelable(false)
                //"Stay"
               .setNeutralButton("Stay", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // This cancels the progress dialog field, not the alert; the AlertDialog
                    // closes itself when any of its buttons is pressed.
                    MainVehicleTracker.this.dialog.cancel();
                }
            }).
                        setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // mService is set only in onServiceConnected. Until the binding
                                // from onBackPressed connects, an answer leaves the screen open.
                                if (mService == null)
                                    return;
                                // Location updates move to the service, this activity's own
                                // updates stop, and the activity finishes.
                                mService.requestLocationUpdates();
                                dialog.cancel();
                                stopLocationUpdates();
                                finish();

                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (mService == null)
                    return;
                // The service stops its updates and the activity finishes, so no tracking
                // continues from this screen.
                mService.removeLocationUpdates();
                dialog.cancel();
                finish();
             }
        });
        //Creating dialog box
        alert = builder.create();
        if(visible)
            alert.show();




    }


    /**
     * Closes the exit-confirmation alert. Closing it keeps the window from
     * outliving the activity in onStop and onDestroy.
     */
    private void dismissExitDialog() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
    }
    @Override
    public void onBackPressed(){
        // super is not called, so back never finishes the activity directly. The binding is
        // requested first so it can connect while the dialog is open; BIND_AUTO_CREATE starts the
        // service if needed.
        bindService(new Intent(this, LocationService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

        if(!MainVehicleTracker.this.isFinishing())
            ExitDialogue();



     }

    @Override
    public void onDestroy() {
        // Writes the server timestamp to active_now, which the status listeners turn into
        // last-seen text. The three stored listeners, the adapter and the receiver are released,
        // and Glide requests are paused.
        super.onDestroy();
        hideProgressDialog();
        dismissExitDialog();
        // mark this user's last seen time
        if (currentUser != null) {
            mfirebasedatareference_user_status.child("active_now").setValue(ServerValue.TIMESTAMP);
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        if (adapter_menueregistered != null) {
            adapter_menueregistered.stopListening();
        }
        if (mfirebasedatareference_user_status != null && listener != null) {
            mfirebasedatareference_user_status.removeEventListener(listener);
        }
        if (mfirebasedatareference_user_status_userclient != null && listener_client != null) {
            mfirebasedatareference_user_status_userclient.removeEventListener(listener_client);
        }
        if (mfamilyreference != null && mfamilylistner != null) {
            mfamilyreference.removeEventListener(mfamilylistner);
        }
        Glide.with(getApplicationContext()).pauseRequests();
    }

    //......Service Connection...................................//
    //Handles service connection and updates
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because only LocationService is bound with this connection, in
            // onBackPressed.
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process is lost. Yes and No then do nothing until a new
            // connection arrives.
            mService = null;
            mBound = false;
        }
    };


    //....................Chat connectivity Receiver.
    public class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Runs on each connectivity change between onResume and onPause.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            final ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            ChatConnectionTV.setVisibility(View.GONE);
            final boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {

                ChatConnectionTV.setText("Internet connected");
                ChatConnectionTV.setTextColor(Color.WHITE);
                ChatConnectionTV.setVisibility(View.VISIBLE);
                // Timer runs its task on a background thread, so the banner is hidden through
                // runOnUiThread after 1200 ms. Each event creates a new Timer with its own thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {

                        MainVehicleTracker.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChatConnectionTV.setVisibility(View.GONE);
                            }
                        });
                    }
                },1200);


            } else {
                // Without a connection, the red banner stays until a connected event replaces the
                // text and hides it 1200 ms later.
                ChatConnectionTV.setText("No internet connection! ");
                ChatConnectionTV.setTextColor(Color.WHITE);
                ChatConnectionTV.setBackgroundColor(Color.RED);
                ChatConnectionTV.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
    }

    //  INVITATION CODE................ //
    private static final String ALLOWED_CHARACTERS ="0123456789";
    /**
     * Each character is one of the ten digits, drawn independently by SecureRandom. A length of 6
     * therefore gives 1,000,000 possible codes, leading zeros included, such as 004217.
     */
    private static String pinCodeString(int len)
    {
        Random rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( ALLOWED_CHARACTERS.charAt( rnd.nextInt(ALLOWED_CHARACTERS.length()) ) );
        return sb.toString();
    }

    /**
     * Row views for linklist_kontakt; listitemimageview is a Button that shows the first two
     * letters of the name.
     */
    public class ChatsVH extends RecyclerView.ViewHolder
    {
        TextView KontactName;
        Button listitemimageview;
        ImageView activeIcon;
        LinearLayout viewitem;

        public ChatsVH(final View itemView) {
            super(itemView);
            KontactName = itemView.findViewById(R.id.KontactName);
            listitemimageview=itemView.findViewById(R.id.listitemimageview);
            activeIcon=itemView.findViewById(R.id.activeIcon);
            viewitem = itemView.findViewById(R.id.item_view);

        }
    }
 /**
  * Builds one origin and one destination as "lat,lng" strings, for example "48.85,2.35", and asks
  * the Distance Matrix API for the driving time. The call is asynchronous: onResult stores the
  * seconds in time, and failures are only printed.
  */
 private void makeDistanceCalculationCall_driving(String lat1, String log1, String latClient, String longClient) {
        String[] destinations =new  String[1];
        String[] origins =new  String[1];
        origins[0]=lat1 + "," + log1;
        destinations[0]=latClient + "," + longClient;
        DistanceMatrixApi.getDistanceMatrix(geoContextDistanceApi(), origins, destinations)
                .mode(TravelMode.DRIVING)
.setCallback(new PendingResult.Callback<DistanceMatrix>() {
    @Override
    public void onResult(DistanceMatrix result) {
        // With one origin and one destination, the reply has one row with one element.
        time=result.rows[0].elements[0].duration.inSeconds;
        Log.e("time", ConvertSecondToHHMMString((int) time));

    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
    }
});
    }


    /**
     * A new GeoApiContext is built for each call, using the key from string resources. The host
     * is a setting: the system property maps.api.url, by default the real one.
     */
    public GeoApiContext geoContextDistanceApi() {
        return new GeoApiContext.Builder()
                .baseUrlOverride(System.getProperty("maps.api.url", "https://maps.googleapis.com"))
                .apiKey(getString(R.string.mapapikey)).build();
    }

    /**
     * Formats a duration as a UTC time of day, so 3725 seconds give 01:02:05. Only values under 24
     * hours show in full: 90000 seconds give 01:00:00. Multiplying by 1000L keeps the millisecond
     * value from overflowing int.
     */
    private String ConvertSecondToHHMMString(int seconds)
    {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

        df.setTimeZone(tz);
        return df.format(new Date(seconds * 1000L));
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);}

    /**
     * Computes the central angle between the two points with the spherical law of cosines, turns
     * it into degrees, and scales it by 60 and 1.1515. For two points on one meridian one degree
     * apart, acos gives 1 degree and the result is 69.09.
     */
    private double DistanceFormula(double lat1, double lon1, double lat2, double lon2 )
    {     double theta = lon1 - lon2; double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta)); dist = Math.acos(dist); dist = rad2deg(dist); dist = dist * 60 * 1.1515; return (dist); }
}
