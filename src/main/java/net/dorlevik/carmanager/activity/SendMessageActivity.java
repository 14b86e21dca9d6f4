/*
 * Composes a text message and sends it in one of two ways. It can go as an ordinary message to the
 * mdt id from the intent, to every car of the user's company, or to a hand-picked set of cars. Or
 * it can go as a risk message tied to the intent's risk id. readIntent fills mdtId, riskId and
 * carNo before initViews uses them to decide which sections show and to wire the listeners.
 * Picking a car takes steps: typing a car number starts a debounced search whose results fill a
 * popup, a popup choice fills the input, and the add button moves the matching car into the grid
 * adapter. updateSendButton runs after every change that affects sending, and the send click
 * re-checks the same rule before choosing sendMessage or sendRiskMessage.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CarInfoAdapter;
import net.dorlevik.carmanager.adapter.CarSendAdapter;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.http.bean.response.RiskOperationResponse;
import net.dorlevik.carmanager.http.bean.response.SendMessageResponse;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.ToastUtils;

/**
 * 发送消息
 */

public class SendMessageActivity extends BaseActivity implements View.OnClickListener {

    private EditText messageInput;
    private CheckBox allCarsCheck;
    private ImageButton carSearchButton;
    private ImageButton addCarButton;
    private EditText carNoInput;
    private RecyclerView carsRecycler;
    private TextView sendButton;
    private LinearLayout inputLayout;
    private View conditionView;

    private CarSendAdapter carsAdapter;
    private CarInfoAdapter selectCarAdapter;
    private View riskView;
    private RadioGroup riskLevelGroup;
    private CheckBox monitorCheck;
    private CheckBox voiceCheck;

    private PopupWindow selectCarPopup;
    private ListView selectCarList;

    /**
     * Results of the latest car search; they back the popup list and are where the add button
     * looks up the typed car number.
     */
    private List<CarInfo> selectableCars = new ArrayList<>();
    private List<CarInfo> selectedCars = new ArrayList<>();

    /**
     * Values from the launching intent; missing extras leave 0 or null, which the code treats as
     * not given.
     */
    private long mdtId;
    private long riskId;
    private String carNo;

    private int spareCount;

    /**
     * False only between a popup pick and the debounced event caused by its setText, so that event
     * neither hides the add button nor starts a new search.
     */
    private boolean carNoTypedByUser = true;

    /**
     * 0 for the normal option and 1 for the urgent one; sent only with risk messages.
     */
    private int riskLevel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        // Must run before initViews, which reads mdtId, riskId and carNo to choose the visible
        // sections and the send rule.
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mdtId = intent.getLongExtra("mdt_id", 0);
            riskId = intent.getLongExtra("risk_id", 0);
            carNo = intent.getStringExtra("car_no");
        }
    }

    private void initViews() {
        setTitleTextRes(R.string.send_message);
        setTitleLeft(true);
        messageInput = (EditText) findViewById(R.id.send_message_content);
        allCarsCheck = (CheckBox) findViewById(R.id.send_message_isAllCars);
        carSearchButton = (ImageButton) findViewById(R.id.send_message_search);
        addCarButton = (ImageButton) findViewById(R.id.send_message_add);
        carNoInput = (EditText) findViewById(R.id.send_message_carNo);
        carsRecycler = (RecyclerView) findViewById(R.id.send_message_cars);
        sendButton = (TextView) findViewById(R.id.send_message_send);
        inputLayout = (LinearLayout) findViewById(R.id.send_message_input);

        carSearchButton.setOnClickListener(this);
        addCarButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // With all cars checked, the per-car input and grid are hidden and the search button is
        // offered as the way back to picking cars.
        allCarsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isAll) {
                if (isAll) {
                    inputLayout.setVisibility(View.GONE);
                    carsRecycler.setVisibility(View.GONE);
                    carSearchButton.setVisibility(View.VISIBLE);
                } else {
                    inputLayout.setVisibility(View.VISIBLE);
                    carsRecycler.setVisibility(View.VISIBLE);
                    carSearchButton.setVisibility(View.GONE);
                }
                updateSendButton();
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                updateSendButton();
                try {
                    // Length is limited in GBK bytes, not characters: a Chinese character takes
                    // two bytes and ASCII one, so 250 Chinese characters (500 bytes) exceed 499
                    // and lose the final character. Deleting from the Editable inside
                    // afterTextChanged calls this watcher again, so trimming repeats until the
                    // text fits.
                    byte[] content = editable.toString().getBytes("GBK");
                    if (content.length > 499) {
                        int position = editable.length() - 1;
                        editable.delete(position, position + 1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Debounced like the company search, and bound to the activity lifecycle so events stop at
        // DESTROY. The current text is emitted on subscription, so with an empty input the first
        // event only dismisses the popup.
        RxTextView.afterTextChangeEvents(carNoInput).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).compose(this.<TextViewAfterTextChangeEvent>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(@NonNull final TextViewAfterTextChangeEvent event) throws Exception {
                if (carNoTypedByUser) {
                    addCarButton.setVisibility(View.INVISIBLE);
                    Editable editable = event.editable();
                    if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                        selectCarPopup.dismiss();
                    } else {
                        String key = editable.toString().trim().toUpperCase();
                        // Passes 1 and 10 as the page and count arguments; the response refills
                        // the popup.
                        searchCars(key, 1, 10);
                    }
                } else {
                    // Consumes the one skipped event and restores the flag for later typing.
                    carNoTypedByUser = true;
                }
            }
        });

        carNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                // Any edit hides the add button at once, and only a popup pick shows it again, so
                // adding is offered just for a car number taken from search results.
                addCarButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
            }
        });

        selectCarPopup = new PopupWindow(this);
        View popContent = LayoutInflater.from(this).inflate(R.layout.layout_car_select, null);
        selectCarPopup.setContentView(popContent);
        selectCarPopup.setWidth(AndroidUtils.dipToPx(160.0F, this));
        selectCarPopup.setHeight(AndroidUtils.dipToPx(200.0F, this));
        selectCarPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_orange_square));
        selectCarList = (ListView) popContent.findViewById(R.id.select_car_list);
        selectCarAdapter = new CarInfoAdapter(selectableCars, this);
        selectCarList.setAdapter(selectCarAdapter);
        selectCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // The flag is cleared before setText so the debounced event from this programmatic
                // change is ignored. The add button is shown after setText because setText fires
                // beforeTextChanged, which hides it.
                CarInfo car = selectableCars.get(position);
                carNoTypedByUser = false;
                carNoInput.setText(car.getCarNo());
                // Puts the cursor after the inserted car number.
                carNoInput.setSelection(carNoInput.getText().length());
                addCarButton.setVisibility(View.VISIBLE);
                selectCarPopup.dismiss();
            }
        });

        carsAdapter = new CarSendAdapter(this);
        carsAdapter.addAll(selectedCars);
        carsAdapter.setOnCarSelectedListener(new CarSendAdapter.OnCarSelectedListener() {
            @Override
            public void onCarSelected(final CarInfo car) {
                updateSendButton();
            }
        });
        // Added cars are shown three per row.
        carsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        carsRecycler.setAdapter(carsAdapter);

        conditionView = findViewById(R.id.send_message_condition);
        // The car-picking section shows only when the intent named neither an mdt id nor a car
        // number.
        if (mdtId == 0 && carNo == null) {
            conditionView.setVisibility(View.VISIBLE);
        } else {
            conditionView.setVisibility(View.GONE);
        }

        riskView = findViewById(R.id.risk_message_view);
        if (riskId != 0) {
            riskView.setVisibility(View.VISIBLE);
        } else {
            riskView.setVisibility(View.GONE);
        }

        // The listener maps the two radio ids to riskLevel. Right after it is set, the first child
        // is checked, which fires it once so riskLevel follows the on-screen selection from the
        // start.
        riskLevelGroup = (RadioGroup) findViewById(R.id.risk_message_level);
        riskLevelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
                switch (checkedId) {
                    case R.id.risk_message_level_normal:
                        riskLevel = 0;
                        break;
                    case R.id.risk_message_level_urgent:
                        riskLevel = 1;
                        break;
                }
            }
        });
        ((RadioButton) riskLevelGroup.getChildAt(0)).setChecked(true);

        monitorCheck = (CheckBox) findViewById(R.id.risk_message_monitor);
        voiceCheck = (CheckBox) findViewById(R.id.risk_message_voice);

        // Applies the send rule once before any input.
        updateSendButton();
    }

    /**
     * Sending needs a non-empty message plus a target: an mdt id or risk id from the intent, the
     * all-cars box, or at least one added car. Example: with a message typed, no intent ids, the
     * box unchecked and an empty grid, the button stays disabled.
     */
    private void updateSendButton() {
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            sendButton.setEnabled(false);
        } else {
            if (mdtId == 0 && riskId == 0 && !allCarsCheck.isChecked() && (carsAdapter.getAllData() == null || carsAdapter.getAllData().size() <= 0)) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    }

    private void searchCars(String key, int page, int count) {
        ApiClient.getInstance().getCarListForCompany(key, true, page, count).subscribe(new HttpObserver<GetCarListResponse>(this, 0) {
            @Override
            public void onSuccess(GetCarListResponse response) {
                selectableCars.clear();
                selectableCars.addAll(response.getCarList());
                selectCarAdapter.notifyDataSetChanged();

                // The popup opens only when the search found cars; an empty result leaves it as it
                // was.
                if (selectableCars != null && selectableCars.size() > 0) {
                    int[] position = new int[2];
                    carNoInput.getLocationOnScreen(position);

                    // Centers the popup horizontally on the input and places it above the input
                    // with a 6 dp gap. With the input at x 40, 400 px wide, and a 320 px popup, x
                    // is 40 + 200 - 160 = 80; y is the input's top minus the popup height minus
                    // the gap.
                    selectCarPopup.showAtLocation(carNoInput, Gravity.NO_GRAVITY, position[0] + carNoInput.getWidth() / 2 - selectCarPopup.getWidth() / 2, position[1] - selectCarPopup.getHeight() - AndroidUtils.dipToPx(6.0F, SendMessageActivity.this));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the popup so it is not left showing while the activity is paused.
        if (selectCarPopup != null) {
            selectCarPopup.dismiss();
        }
    }

    /**
     * Chooses the target in order: the intent's mdt id alone as carsIdStr, else the user's company
     * id with no car list when all cars is checked, else the ids of the added cars.
     */
    private void sendMessage(final String message) {
        String carsIdStr = null;
        Long compId = null;
        if (mdtId != 0) {
            carsIdStr = String.valueOf(mdtId);
        } else {
            if (allCarsCheck.isChecked()) {
                compId = App.getInstance().getUserInfo().getCompanyId();
            } else {
                // Joins getIsuId of each added car that has an mdt, skipping cars without one. Ids
                // 11 and 12 give "11,12" once the trailing comma is removed, and no usable car
                // gives an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                for (CarInfo car : carsAdapter.getAllData()) {
                    if (null != car.getMdt()) {
                        stringBuilder.append(car.getMdt().getIsuId());
                        stringBuilder.append(",");
                    }
                }
                if (0 != stringBuilder.length()) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                carsIdStr = stringBuilder.toString();
            }
        }
        ApiClient.getInstance().sendMessage(message, compId, carsIdStr).subscribe(new HttpObserver<SendMessageResponse>(this, getString(R.string.send_message_sending)) {
            @Override
            public void onSuccess(SendMessageResponse response) {
                // The send click disabled the button; it is enabled again on success and, through
                // the showToast override, whenever the observer reports a message.
                sendButton.setEnabled(true);
                ToastUtils.show(getString(R.string.send_message_success));
            }

            @Override
            public void showToast(final String message) {
                super.showToast(message);
                sendButton.setEnabled(true);
            }
        });
    }

    private void sendRiskMessage(final String message) {
        // Monitor and voice are sent as 1 when checked and 0 otherwise, along with the intent's
        // risk id and car number and the chosen riskLevel.
        ApiClient.getInstance().sendRiskMessage(riskId, carNo, riskLevel, monitorCheck.isChecked() ? 1 : 0, voiceCheck.isChecked() ? 1 : 0, message).subscribe(new HttpObserver<RiskOperationResponse>(this, getString(R.string.send_message_sending)) {
            @Override
            public void onSuccess(RiskOperationResponse response) {
                sendButton.setEnabled(true);
                // A response can arrive without an error yet report isResult false, which gets the
                // failure toast.
                if (response.isResult()) {
                    ToastUtils.show(getString(R.string.send_message_success));
                } else {
                    ToastUtils.show(getString(R.string.send_message_fail));
                }
            }

            @Override
            public void showToast(final String message) {
                super.showToast(message);
                sendButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.send_message_search:
                // Unchecking fires the all-cars listener, which applies the same visibility; the
                // explicit calls leave the picking section shown either way.
                allCarsCheck.setChecked(false);
                inputLayout.setVisibility(View.VISIBLE);
                carsRecycler.setVisibility(View.VISIBLE);
                carSearchButton.setVisibility(View.GONE);
                break;
            case R.id.send_message_add:
                // Adds a car only when the typed number exactly matches one from the last search.
                // A number already in the grid shows a toast and returns before updateSendButton,
                // and a number with no match adds nothing.
                addCarButton.setVisibility(View.INVISIBLE);
                String carNo = carNoInput.getText().toString().trim();
                for (CarInfo car : selectableCars) {
                    if (carNo.equals(car.getCarNo())) {
                        boolean exist = false;
                        for (CarInfo item : carsAdapter.getAllData()) {
                            if (carNo.equals(item.getCarNo())) {
                                exist = true;
                                break;
                            }
                        }
                        if (exist) {
                            ToastUtils.show(getString(R.string.send_message_repeat));
                            return;
                        } else {
                            carsAdapter.add(car);
                            carsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                updateSendButton();
                break;
            case R.id.send_message_send:
                String message = messageInput.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(getString(R.string.send_message_message));
                } else if (mdtId == 0 && riskId == 0 && !allCarsCheck.isChecked() && (carsAdapter.getAllData() == null || carsAdapter.getAllData().size() <= 0)) {
                    ToastUtils.show(getString(R.string.send_message_cars));
                } else {
                    // Disabled while the request runs so it cannot be sent twice; a risk id from
                    // the intent routes to the risk message call.
                    sendButton.setEnabled(false);
                    if (riskId == 0) {
                        sendMessage(message);
                    } else {
                        sendRiskMessage(message);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open car popup; only the next press leaves the screen.
        if (selectCarPopup != null && selectCarPopup.isShowing()) {
            selectCarPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
