/*
 * Runs a bottom-sheet form that creates or edits one body record, using `recordMap` as the request
 * body. `setBodyEnum` resets the form for a category, an optional custom type, a record id and a
 * date. `setBodyInfo` then runs, either directly or after `getRecordInfo` has loaded the detail,
 * and picks the visible sections. For non-custom records it fetches dictionary options, which
 * `addFormViews` inserts as `FormSelect` rows. `bindEvents` routes selections into `recordMap` for
 * base fields or into `others` for extra fields. On confirm the click handler validates the form
 * and hands submission to `viewModel` with an image callback. Custom records with a new icon first
 * render, upload and store it.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.ObservableArrayList

import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.adapters.MediaSelectAdapter
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.databinding.DialogBodyAddBinding
import cn.ralvovex.bodyknows.entitys.CropImageEvent
import cn.ralvovex.bodyknows.entitys.FormSelectItem
import cn.ralvovex.bodyknows.entitys.GlideEngine
import cn.ralvovex.bodyknows.entitys.MediaItem
import cn.ralvovex.bodyknows.entitys.RecordFilterEntity
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.entitys.api.RecordDetail
import cn.ralvovex.bodyknows.entitys.api.RecordSelectItem
import cn.ralvovex.bodyknows.entitys.api.RecordSelectOption
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.DiyModel
import cn.ralvovex.bodyknows.models.FileUpload
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.ViewModel
import cn.ralvovex.bodyknows.pages.agreement.PainLevelActivity
import cn.ralvovex.bodyknows.pages.main.BodyRecordActivity
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.main.MonthRecordActivity
import cn.ralvovex.bodyknows.utils.AlbumUtil
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.widget.BaseWidget
import cn.ralvovex.bodyknows.widget.FormSelect

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.canhub.cropper.CropImageContractOptions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe

/**
 * One instance is kept and reused, so every call to `setBodyEnum` rebuilds the per-record state
 * below before the form is filled again.
 */
class BodyAddDialog(context: Context) : BaseDialog(context, null, 0.5f, Gravity.BOTTOM,
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, R.style.ActionSheetDialogStyle) {
    lateinit var binding: DialogBodyAddBinding
    private val TAG = "BodyAddDialog"
    /**
     * Non-pain categories: they get no pain-type or doing-what dictionary, and `showHideChange`
     * hides the pain section for them.
     */
    private val otherEnumList = listOf(BodyEnum.SLEEP, BodyEnum.MOOD, BodyEnum.DEFECATION, BodyEnum.SPORTS, BodyEnum.DIET, BodyEnum.FATIGUE, BodyEnum.ALLERGY)
    /**
     * Fields stored at the top level of `recordMap`. Any other dictionary id goes into `others`
     * and is submitted as the others list of selectId/selectOptionId pairs.
     */
    private val baseFields = listOf("occurrenceDate", "occurrenceTime", "plainType", "doingWhat", "img", "remark", "diyName", "diyIcon", "diyTypeId")
    private val recordModel = RecordModel()
    private val diyModel = DiyModel()
    private var recordDetail: RecordDetail? = null
    /**
     * Request body for the record, replaced in `setBodyEnum`. `isDiy` is stored as an Int, 0 or 1,
     * so it is compared both with `== 1` and through `toString() == "1"`.
     */
    internal var recordMap = HashMap<String, Any?>()
    /**
     * Values read from a loaded detail, used only to preset `FormSelect` rows. The values actually
     * submitted live in `others`.
     */
    private var othersMap = HashMap<String, String>()
    private var others = HashMap<String, String>()
    /**
     * Dictionary items for the current category. For pain categories it starts with the doingWhat
     * and plainType items, and `addFormViews` appends the category's own selects.
     */
    private var dictList = arrayListOf<RecordSelectItem>()
    /**
     * Rows added to `formBox`, kept so `removeDictViews` can take them out before another category
     * is shown.
     */
    private var dictViews = arrayListOf<View>()
    /**
     * Set on confirm and cleared on every failure path in this class and in `setAddResult`. While
     * it is set, further confirm taps are ignored.
     */
    private var isSubmitting = false
    /**
     * Set only by `showTitleSelect`. Tapping the title opens the category filter only while this
     * is true and no record id is present.
     */
    private var isTitleSelect = false
    /**
     * True for pain categories, which makes doingWhat and plainType required on confirm.
     */
    private var isBodyType = false
    private var diyType: DiyType? = null
    private var isMan = true
    private val calendar = Calendar.getInstance()
    /**
     * Compared with `formDate` values, so it must use the same pattern as that widget; it is
     * captured once, when the dialog is constructed.
     */
    private val today = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")
    private lateinit var diyNameDialog: DiyNameDialog
    private val adapter by lazy {
        MediaSelectAdapter(context)
    }
    /**
     * Holds the picked and loaded images. It is replaced in `setBodyEnum`, so each record starts
     * with an empty file list.
     */
    private var viewModel: ViewModel = ViewModel(WeakReference(context))
    override val eventsWhileShown = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be inflated before `initImagePicker` and `setListener`, since both
        // dereference `binding`.
        binding = DialogBodyAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        // Registered while shown, by BaseDialog (eventsWhileShown).
        binding.viewBox.setOnTouchListener { _, _ ->
            true
        }
        // The title stays blank until `setBodyEnum` supplies a category name, custom title or
        // custom name.
        binding.title.text = ""
        initImagePicker()
        setListener()
    }

    /**
     * The grid shows the current files followed by an add cell, so a tap on a position past the
     * last file opens the picker and any other tap previews that image.
     */
    private fun initImagePicker(){

        binding.gridView.adapter = adapter
        // Matches the `3 - files.size` limit that `checkPermission` passes to the picker.
        adapter.maxCount = 3
        // Example: with 2 files, position 2 is past index 1, so the picker opens for at most 1
        // more image.
        binding.gridView.setOnItemClickListener { _, _, i, _ ->
            if(i > viewModel.files.size-1) checkPermission()
            else preview(i)
        }
        // The delete event carries the file index; a null index is ignored.
        adapter.onDeleteEvent = {
            if(it!=null){
                viewModel.files.removeAt(it)
                adapter.datas = viewModel.files}
        }
    }

    /**
     * Entry point before showing the dialog. It clears the previous category's rows and resets
     * every field, the widgets, the images and both maps. It then loads either the record's
     * detail, when `id` is given, or the category's form options. A non-blank `date` replaces the
     * date widget's default.
     */
    fun setBodyEnum(bodyEnum: BodyEnum, isMan: Boolean, diyType: DiyType? = null, id: String? = "", date: String? = "") {
        Log.d(TAG, "setBodyEnum: $date")
        // Rows from the previous category must go before new ones are inserted at the same
        // `formBox` positions.
        removeDictViews()
        binding.remarkText.clearFocus()
        val scrollView = binding.scrollView
        scrollView.scrollTo(0, 0)
        binding.titleSelectIcon.visibility = View.GONE
        isTitleSelect = false
        this.isMan = isMan
        // OTHER is left untitled here, so a custom type title or a typed custom name can fill it
        // in.
        if (bodyEnum.title!=R.string.BODY_OTHER)
            binding.title.text = context.getString(bodyEnum.title)
        else binding.title.text = ""
        if(isMan)binding.body.setImageDrawable(context.getDrawable(bodyEnum.manIcon))
        else binding.body.setImageDrawable(context.getDrawable(bodyEnum.womanIcon))

        // Fresh maps keep keys from the previous record, such as `id` or `diyTypeId`, from being
        // submitted again.
        recordMap = HashMap<String, Any?>()
        others = HashMap<String, String>()
        var isDiy = 0
        if (diyType!=null) {
            isDiy = 1
            // A custom type whose id is "0" keeps `isDiy` at 1 but sets no `diyTypeId`. That
            // leaves the title editable through `DiyNameDialog` and the icon pickable by tapping
            // the body image.
            if (diyType.id != "0") {
                recordMap["diyTypeId"] = diyType.id
                binding.title.text = diyType.title
                if(diyType.icon.isNullOrBlank()){
                    binding.body.setImageResource(R.drawable.main_icon_diy_big)
                }else{
                    recordMap["diyIcon"] = diyType.icon
                    // Type icons are relative paths, joined to `Config.mediaUrl` before loading.
                    Glide.with(context).load(Config.mediaUrl+diyType.icon)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, 23f))))
                        .into(binding.body)
                }
            }
        }
        // `bodyPart` holds the parent group of the chosen enum and `category` the chosen enum
        // itself. Both are enum names, which the title click later turns back into enums.
        val parentBodyEnum = BodyConfig.getPBodyEnum(bodyEnum)
        recordMap["bodyPart"] = parentBodyEnum.name
        recordMap["category"] = bodyEnum.name
        recordMap["isDiy"] = isDiy
        // The level and the seek bar are reset together, so an unchanged bar submits 0.
        recordMap["plainLevel"] = 0
        binding.painLevel.progress = 0
        binding.remarkText.setText("")
        // Both widgets return to their initial values before an explicit date, or a loaded detail
        // later on, overrides them.
        binding.formDate.initDialogValue()
        binding.formTime.initDialogValue()
        if(!date.isNullOrBlank()) {binding.formDate.setValue(date);recordMap["occurrenceDate"] = date}
        else recordMap["occurrenceDate"] = binding.formDate.getValue()
        recordMap["occurrenceTime"] = binding.formTime.getValue()
        recordDetail = null
        othersMap = HashMap<String, String>()
        viewModel = ViewModel(WeakReference(context))
        adapter.datas = ObservableArrayList<MediaItem>()
        adapter.notifyDataSetChanged()
        // Loading is dismissed later, either in addFormViews' callback, in the diy branch of
        // setBodyInfo or when the record's detail fails to load.
        App.showLoading()
        // Editing fetches the detail first. The `id` key also makes `recordAdd`'s choice possible
        // and blocks category changes from the title.
        if(!id.isNullOrBlank()) {
            recordMap["id"] = id
            getRecordInfo(bodyEnum, isDiy, id)

        }else setBodyInfo(bodyEnum, isDiy)
    }

    /**
     * Chooses one of three paths. Custom records show only date and time. Non-pain categories load
     * their selects directly. Pain categories first fetch the pain-type and doing-what
     * dictionaries and then load their selects.
     */
    private fun setBodyInfo(bodyEnum: BodyEnum, isDiy: Int) {
        dictList = arrayListOf<RecordSelectItem>()
        // Example: a custom record passes (true, false); SLEEP without a type passes (false,
        // true); a pain category passes (false, false) and keeps the pain section visible.
        showHideChange(isDiy == 1, isDiy != 1&&otherEnumList.contains(bodyEnum))
        if (isDiy == 0) {
            if (otherEnumList.contains(bodyEnum)) {
                isBodyType = false
                addFormViews(bodyEnum)
            }else{
                isBodyType = true
                // Both dictionaries are requested in one call with comma-separated codes.
                recordModel.dictSelect(false, "PLAIN_TYPE,DOING_WHAT") { _, data, _ ->
                    recordMap["doingWhat"] = ""
                    recordMap["plainType"] = ""
                    dictList = arrayListOf<RecordSelectItem>()
                    // If either dictionary is missing, `dictList` stays empty and only the
                    // category's own selects are added.
                    if (data != null && data.DOING_WHAT != null && data.PLAIN_TYPE != null) {
                        var item = RecordSelectItem()
                        var list = arrayListOf<RecordSelectOption>()
                        item.id = "doingWhat"
                        item.name = "当时正在做什么"
                        // Each dictionary code and name becomes an option id and name for
                        // `FormSelect`.
                        for (option in data.DOING_WHAT!!) {
                            val opt = RecordSelectOption()
                            opt.id = option.code
                            opt.name = option.name
                            list.add(opt)
                        }
                        item.options = list
                        dictList.add(item)

                        item = RecordSelectItem()
                        list = arrayListOf<RecordSelectOption>()
                        item.id = "plainType"
                        item.name = "疼痛的类型"
                        for (option in data.PLAIN_TYPE!!) {
                            val opt = RecordSelectOption()
                            opt.id = option.code
                            opt.name = option.name
                            list.add(opt)
                        }
                        item.options = list
                        dictList.add(item)
                    }
                    addFormViews(bodyEnum)
                }
            }
        } else {
            // Custom records have no dictionary rows, so loading ends here instead of in
            // `addFormViews`.
            if(recordDetail!=null) {
                setDetailVal()
                App.dismissLoading()
                showDialog()
            }
            else{
                App.dismissLoading()
                showDialog()
            }
        }
    }
    /**
     * Tells the time widget whether the chosen date is today, re-reads the time into `recordMap`,
     * then binds the date and time widgets.
     */
    private fun showDialog(){
        binding.formTime.setIsToday(binding.formDate.getValue()==today)
        recordMap["occurrenceTime"] = binding.formTime.getValue()
        val views = arrayListOf<BaseWidget>(binding.formDate, binding.formTime)
        bindEvents(views)
    }

    /**
     * Copies the loaded detail into the widgets, `recordMap`, `othersMap` and `others`. It runs
     * only after `recordDetail` is set.
     */
    private fun setDetailVal(){
        binding.formDate.setValue(recordDetail?.occurrenceDate)
        binding.formTime.setValue(recordDetail?.occurrenceTime)
        // The `!!` requires every loaded detail to carry a date and a time.
        recordMap["occurrenceDate"] = recordDetail?.occurrenceDate!!
        recordMap["occurrenceTime"] = recordDetail?.occurrenceTime!!
        binding.remarkText.setText(recordDetail?.remark)
        if(!recordDetail?.img.isNullOrBlank()){
            // `img` holds comma-separated relative paths; each one is prefixed with
            // `Config.mediaUrl` before it is added.
            var imgs = recordDetail?.img?.split(",")!!
            for (img in imgs) {
                viewModel.addFile(Config.mediaUrl+img, false)
            }
            adapter.datas = viewModel.files
            adapter.notifyDataSetChanged()
        }
        if(recordDetail?.plainLevel!=null){
            // The stored level is a whole 0..4 and the seek bar runs 0..400, so 3 becomes 300.
            // This is the inverse of the rounding in the seek bar listener.
            binding.painLevel.progress = recordDetail?.plainLevel!!*100
            recordMap["plainLevel"] = recordDetail?.plainLevel!!
        }
        if(!recordDetail?.plainType.isNullOrBlank()){
            othersMap["plainType"] = recordDetail?.plainType!!
            recordMap["plainType"] = recordDetail?.plainType!!
        }
        if(!recordDetail?.doingWhat.isNullOrBlank()){
            othersMap["doingWhat"] = recordDetail?.doingWhat!!
            recordMap["doingWhat"] = recordDetail?.doingWhat!!
        }
        // This local shadows the field, hence the explicit `this.others` below.
        val others = recordDetail?.others
        if(!others.isNullOrEmpty()){
            for (item in others) {
                // Entries without a chosen option are skipped and are not resubmitted.
                if(item.selectOptionId!=null) {
                    othersMap[item.selectId!!] = item.selectOptionId!!
                    this.others[item.selectId!!] = item.selectOptionId!!
                }
            }
        }

        // A record tied to a custom type keeps its type title, so editing the title is switched
        // off.
        if(!recordDetail?.diyTypeId.isNullOrBlank()){
            recordMap["diyTypeId"] = recordDetail?.diyTypeId!!
            binding.titleEditIcon.visibility = View.GONE
        }
        if(!recordDetail?.diyIcon.isNullOrBlank()){
            recordMap["diyIcon"] = recordDetail?.diyIcon!!
            // Icon paths containing "bodyKnow" are joined to `Config.mediaUrl`; any other value is
            // loaded as it is.
            val icon = if(recordDetail?.diyIcon!!.contains("bodyKnow")) Config.mediaUrl+recordDetail?.diyIcon else recordDetail?.diyIcon
            Glide.with(context).load(icon)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, 23f))))
                .into(binding.body)
        }
        if(!recordDetail?.diyName.isNullOrBlank()){
            recordMap["diyName"] = recordDetail?.diyName!!
            binding.title.text = recordDetail?.diyName
        }
    }

    /**
     * Loads the detail and continues into `setBodyInfo` only on success; on failure it ends the
     * loading and shows the error without filling the form.
     */
    private fun getRecordInfo(bodyEnum: BodyEnum, isDiy: Int, id: String){
        recordModel.get(false, id) { success, data, error ->
            if (success) {
               recordDetail = data
               setBodyInfo(bodyEnum, isDiy)
            } else {
                App.dismissLoading()
                showToast(error?.message ?: "获取记录失败")
            }
        }
    }

    /**
     * When either flag is set, the pain description and pain box are hidden and the mask is shown.
     */
    private fun showHideChange(isDiy: Boolean, isBody:Boolean){
        binding.remarkLabel.text = context.getString(R.string.add_form_remark)
        binding.painLevelDesc.visibility = if (isDiy||isBody) View.GONE else View.VISIBLE
        binding.painLevelMask.visibility = if (isDiy||isBody) View.VISIBLE else View.GONE
        // The "null" check covers a key that holds null, since `toString()` of null gives "null".
        if(isDiy&&(!recordMap.containsKey("diyTypeId")||recordMap["diyTypeId"].toString()=="null"||recordMap["diyTypeId"].toString().isBlank())){
            binding.titleEditIcon.visibility = View.VISIBLE
        }else binding.titleEditIcon.visibility = View.GONE
        binding.painBox.visibility = if (isDiy||isBody) View.GONE else View.VISIBLE
    }

    /**
     * Called once from `onCreate`, so these listeners outlive every `setBodyEnum` call.
     */
    private fun setListener(){
        val bodyTypeFilterDialog = BodyTypeFilterDialog(context)
        bodyTypeFilterDialog.setCallBack { i, data ->
            if(i==1&&data is RecordFilterEntity) {
                // A custom type comes with type2 null and is recorded as OTHER with that type.
                val bodyEnum = data.type2 ?: BodyEnum.OTHER
                // The date already chosen is carried over to the new category, and the null id
                // makes it a new record.
                setBodyEnum(bodyEnum, isMan, data.diyType, null, recordMap["occurrenceDate"].toString())
                // Needed again because `setBodyEnum` clears the title selection.
                showTitleSelect()
            }
        }

        binding.titleBox.setOnClickListener {
            // `isDiy` is stored as an Int, so its string form is compared here.
            if(recordMap["isDiy"].toString()=="1") {
                // Only custom records without a type id can be renamed, matching `showHideChange`.
                if(!recordMap.containsKey("diyTypeId")||recordMap["diyTypeId"].toString().isBlank()||recordMap["diyTypeId"].toString()=="null") {
                    diyNameDialog.show()
                    diyNameDialog.setTitleText(recordMap["diyName"].toString())
                }
            }
            else if(isTitleSelect&&!recordMap.containsKey("id")){
                bodyTypeFilterDialog.show()
                val select: RecordFilterEntity = RecordFilterEntity()
                // Both keys hold enum names set in `setBodyEnum`, so `enumValueOf` can rebuild the
                // current choice.
                select.type1 = enumValueOf<BodyEnum>(recordMap["bodyPart"].toString())
                select.type2 = enumValueOf<BodyEnum>(recordMap["category"].toString())
                bodyTypeFilterDialog.setSelect(select)
                bodyTypeFilterDialog.disEnabledParentType()
            }
        }

        // Assigned after the title listener is attached, which is fine because that listener reads
        // it only on a later click.
        diyNameDialog = DiyNameDialog(context)
        diyNameDialog.setCallBack { i, data ->
            if(i==1) {
                diyNameDialog.dismiss()
                // Result code 1 must come with a String, otherwise the cast throws.
                data as String
                // A blank name is stored as an empty string and clears the title, which the
                // confirm check then rejects.
                if (!data.isBlank()){
                    recordMap["diyName"] = data
                    binding.title.text = data
                }
                else {
                    recordMap["diyName"] = ""
                    binding.title.text = ""
                }
            }
        }

        binding.painLevelDesc.setOnClickListener {
            val intent = Intent(context, PainLevelActivity::class.java)
            context.startActivity(intent)
        }
        // Posted so the seek bar and label have been laid out and their widths and margins are
        // real.
        binding.painLevel.post {
            val marginLayoutParams = binding.painLevelText.layoutParams as ViewGroup.MarginLayoutParams
            // The label's original start margin, captured once and used as the base offset for
            // every move.
            val marginStart = marginLayoutParams.marginStart
            binding.painLevel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Shows and stores the whole level, progress rounded up to hundreds (0..4),
                    // as PainLevelSeekListener does. The detail loader multiplies by 100 again.
                    val level = (progress + 99) / 100
                    binding.painLevelText.text = level.toString()
                    recordMap["plainLevel"] = level

                    val bodyWidth = binding.painLevel.width
                    val width = binding.painLevelText.width
                    val maxMargin = bodyWidth-width-marginStart
                    // Maps progress 0..max across the free track width, offset by the original
                    // start margin. Example: track 600, label 40, start margin 20 gives maxMargin
                    // 540, and progress at half of max puts the label at 0.5*520+20 = 280.
                    val margin = progress/binding.painLevel.max.toFloat()*(maxMargin-marginStart)
                    marginLayoutParams.marginStart = margin.toInt()+marginStart

                    binding.painLevelText.layoutParams = marginLayoutParams
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            })
        }

        // Every edit writes the full remark text into `recordMap`; a blank remark is simply never
        // written.
        binding.remarkText.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                recordMap["remark"] = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // The add box and the cancel button both report code 0 with no data and close the dialog.
        binding.addBox.setOnClickListener {
            if(callback!=null) callback?.invoke(0, null)
            dismiss()
        }
        binding.cancel.setOnClickListener {
            if(callback!=null) callback?.invoke(0, null)
            dismiss()
        }
        // Validates the form, builds the others list and starts submission. Custom records go
        // through the name check and possibly the icon upload first.
        binding.query.setOnClickListener view@ {
            val othersList = arrayListOf<HashMap<String, String>>()
            var missingField = ""
            // Only pain categories check the two required fields, doingWhat first, so only one
            // message appears at a time.
            if (isBodyType&&recordMap["doingWhat"].toString().isBlank()) missingField = "doingWhat"
            else if (isBodyType&&recordMap["plainType"].toString().isBlank()) missingField = "plainType"
            // Each `others` entry becomes a map with selectId and selectOptionId keys.
            if(missingField.isBlank()) {
                for (map in others) {
                    val item = HashMap<String, String>()
                    item["selectId"] = map.key
                    item["selectOptionId"] = map.value
                    othersList.add(item)
                }
            }
            if(missingField.isNotBlank()){
                Log.d(TAG, "setListener: $missingField")
                isSubmitting = false
                if("doingWhat" == missingField) showToast("当时正在做什么不能为空")
                else if("plainType" == missingField) showToast("疼痛的类型不能为空")
                else {
                    for (remarkSelectItem in dictList) {
                        Log.d(TAG, "setListener: " + remarkSelectItem.id + "--" + missingField)
                        if (remarkSelectItem.id == missingField) {
                            showToast(remarkSelectItem.name!! + "不能为空")
                            return@view
                        }
                    }
                }
                return@view
            } else if(isSubmitting) return@view
            isSubmitting = true

            recordMap["others"] = othersList
            // Custom records take their name from the visible title, which shows either the type
            // title or the typed name.
            if(recordMap["isDiy"]==1) {
                recordMap["diyName"] = binding.title.text.toString()
                if(recordMap["diyName"]
                        .toString().isBlank()) {
                    showToast(context.getString(R.string.toast_diy_title_empty))
                    recordMap["diyName"] = ""
                    isSubmitting = false
                    return@view
                }
                App.showLoading()
                // A blank, missing or "bodyKnow" icon is submitted without an icon upload. Any
                // other value, such as a crop result or a type icon path, first goes through
                // `saveDiyIcon`.
                if(recordMap["diyIcon"]
                        .toString().isBlank()||recordMap["diyIcon"].toString()=="null"||recordMap["diyIcon"].toString().contains("bodyKnow")) {
                    viewModel.onSubmitClick(DiyRecordImgCallback(this))
                }
                else saveDiyIcon()
            }else{
                viewModel.onSubmitClick(RecordImgCallback(this))
            }
        }
        // Tapping the image picks a cropped icon only for custom records without a type id.
        binding.body.setOnClickListener {
            if(recordMap["isDiy"]==1&&(!recordMap.containsKey("diyTypeId")||recordMap["diyTypeId"].toString().isBlank()||recordMap["diyTypeId"].toString()=="null")) {
                checkAvatarPermission()
            }
        }
    }

    /**
     * Internal and not called in this class. It sends `recordMap` as it stands, updating when a
     * detail was loaded and creating otherwise.
     */
    internal fun recordAdd(){
        if(recordDetail!=null)recordModel.putRecord(true, recordMap){ success, error ->
            setAddResult(success, error)
        }
        else recordModel.record(true, recordMap) {success, error ->
            setAddResult(success, error)
        }
    }

    /**
     * On success it passes code 1 and `recordMap` to the callback and closes the dialog. On
     * failure the dialog stays open so the user can retry.
     */
    private fun setAddResult(success: Boolean, error: Error?) {
        if (success) {
            showToast(context.getString(R.string.toast_save_success))
            if (callback != null) callback?.invoke(1, recordMap)
            dismiss()
        } else {
            showToast(error?.message ?: context.getString(R.string.toast_save_fail))
        }
        isSubmitting = false
    }

    /**
     * Loads the category's selects and inserts one `FormSelect` per item that has options,
     * presetting each row from a loaded detail. It then binds the rows and calls `showDialog`,
     * also when the load fails.
     */
    private fun addFormViews(bodyEnum: BodyEnum) {
        // For pain categories this alias is the field itself, so the category items are appended
        // after the two pain items.
        var dictList = this.dictList
        dictViews = arrayListOf<View>()
        recordModel.select(false, bodyEnum) { success, data, error ->

            App.dismissLoading()
            if (success) {
                if(recordDetail!=null) setDetailVal()
                val layoutParams = ViewGroup.MarginLayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.bottomMargin = DensityUtil.dip2px(context, 20f)
                val views = arrayListOf<BaseWidget>(binding.formDate, binding.formTime)
                // Rows go in from index 3 of `formBox`, one after another. Example: two rows land
                // at 3 and 4, ahead of the children that follow.
                var i = 3
                // Non-pain categories have no pain items, so both lists hold only the server data.
                if(!isBodyType) {
                    dictList = arrayListOf()
                    this.dictList = arrayListOf()
                    this.dictList.addAll(data!!)
                }
                dictList.addAll(data!!)
                for (item in dictList) {
                    if (!item.options.isNullOrEmpty()) {
                        val formSelect = FormSelect(context)
                        if(item.id=="doingWhat"){
                            formSelect.setIsRequired(true)
                        }else if(item.id=="plainType"){
                            formSelect.setIsRequired(true)
                        }
                        formSelect.initSelect(item.name!!, item.id!!, "dict", item.options!!)
                        binding.formBox.addView(formSelect, i, layoutParams)
                        views.add(formSelect)
                        i++
                        if(recordDetail!=null&&othersMap.containsKey(item.id)){
                            formSelect.setValue(othersMap[item.id])
                        }else{
                            if (baseFields.contains(item.id!!)) recordMap[item.id!!] = ""
                            else others[item.id!!] = ""
                        }

                        dictViews.add(formSelect)
                    }
                }
                bindEvents(views)
            } else {
                showToast(error?.message ?: "获取失败")
            }
            // Runs on failure too, so the date and time widgets are still bound.
            showDialog()
        }
    }

    /**
     * Every widget's choice reports a `FormSelectItem`. Base fields go to `recordMap` and other
     * fields to `others`.
     */
    private fun bindEvents(views: ArrayList<BaseWidget>){
        for (baseWidget in views) {
            baseWidget.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
                override fun onFilterQueryListener(o: Any?) {
                    val formSelectItem = o as FormSelectItem
                    Log.d(TAG, "onFilterQueryListener: ${formSelectItem.field}--${formSelectItem.value}")
                    if (baseFields.contains(formSelectItem.field)) {
                        recordMap[formSelectItem.field!!] = formSelectItem.value
                        // A date change rechecks whether the day is today and re-reads the time.
                        if ("occurrenceDate" == formSelectItem.field) {
                            binding.formTime.setIsToday(formSelectItem.value==today)
                            recordMap["occurrenceTime"] = binding.formTime.getValue()
                        }
                    } else {
                        others[formSelectItem.field!!] = formSelectItem.value
                    }
                }

                override fun onFilterShareListener(o: Any?) {

                }
            })
        }
    }

    /**
     * Paths without "http" are treated as local files; loaded images are wrapped as remote media.
     */
    private fun preview(pos: Int){
        val files = viewModel.files
        val medias = arrayListOf<LocalMedia>()
        for (file in files) {
            val path = file.path
            if(path.indexOf("http")==-1){
                medias.add(LocalMedia.generateLocalMedia(scanForActivity(context), path))
            }else{
                medias.add(LocalMedia.generateHttpAsLocalMedia(path))
            }
        }
        PictureSelector.create(scanForActivity(context)).openPreview().setImageEngine(GlideEngine.createGlideEngine()).startActivityPreview(pos, false, medias)
    }

    /**
     * Requests only the remaining slots. Example: with 1 file the picker allows 2.
     */
    private fun checkPermission() {
        AlbumUtil.checkAlbumPermission(context){
            startPicker(SelectMimeType.ofImage(), 3-viewModel.files.size)
        }
    }

    private fun checkAvatarPermission(){
        AlbumUtil.checkAlbumPermission(context){
            startPickerCrop()
        }
    }

    /**
     * Only the three host activities shown expose a `cropImage` launcher; any other host returns
     * without opening the picker.
     */
    private fun startPickerCrop(){
        val activity = scanForActivity(context)
        if(activity !is MainActivity&&activity !is BodyRecordActivity&&activity !is MonthRecordActivity) return
        var cropLauncher: ActivityResultLauncher<CropImageContractOptions> = when(activity){
            is MainActivity ->{
                activity.cropImage
            }
            is BodyRecordActivity ->{
                activity.cropImage
            }
            else ->{
                (activity as MonthRecordActivity).cropImage
            }
        }
        PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .forResult(PickerCropCallback(activity, cropLauncher,this))
    }

    /**
     * Picked images are appended to `viewModel` and the grid is refreshed from its list.
     */
    private fun startPicker(chooseMode: Int, maxNum: Int) {
        PictureSelector.create(scanForActivity(context))
            .openGallery(chooseMode)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(maxNum)
            .isDisplayCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    viewModel.addFileList(result)
                    adapter.datas = viewModel.files
                }

                override fun onCancel() {}
            })
    }

    /**
     * Rows are removed on every dismiss, so a reused dialog never shows stale selects.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        removeDictViews()
    }

    /**
     * Draws the displayed icon, already cropped and rounded by Glide, into an image. It writes
     * that image to a file, uploads it, stores the returned path as `diyIcon` and then continues
     * submission.
     */
    private fun saveDiyIcon(){
        val imgFile = buildTemporaryFile()
        val width = binding.body.width
        val height = binding.body.height

        // The view must already be laid out, since a zero width or height makes `createBitmap`
        // throw.
        var saveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        // RGB_565 has no alpha, so an app-colour background is painted in for the drawing and
        // cleared afterwards. This keeps the rounded corners from losing their colour.
        binding.body.setBackgroundColor(context.getColor(R.color.app_bg))
        val canvas = Canvas(saveBitmap)
        binding.body.draw(canvas)
        binding.body.setBackgroundColor(Color.TRANSPARENT)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(imgFile)
            // PNG is lossless, so the quality argument has no effect.
            saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            // Nothing is uploaded from a file that could not be written: the save ends here.
            e.printStackTrace()
            App.dismissLoading()
            isSubmitting = false
            showToast(context.getString(R.string.toast_save_fail))
            return
        }

        val fileUpload = FileUpload()
        fileUpload.uploadFile(false, imgFile, true, true){ success, data, error ->
            if(!data.isNullOrBlank()){
                recordMap["diyIcon"] = data
                viewModel.onSubmitClick(SaveDiyIconImgCallback(this))
            }
            else {
                isSubmitting = false
                App.dismissLoading()
                showToast(error?.message ?: context.getString(R.string.toast_save_fail))
            }
        }

    }

    /**
     * Names the file with the current millisecond time. API 29 and above use the public Downloads
     * directory; older versions use the app's external cache.
     */
    private fun buildTemporaryFile(): File{
        val myPicFileName = "temporary"+ Date().time + ".png"
        var file: File
        if (Build.VERSION.SDK_INT >= 29) {
            file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), myPicFileName)
        } else {
            file = File(context.externalCacheDir, myPicFileName)
        }

        return file
    }


    /**
     * Removes each stored row from `formBox`; the list itself is replaced later by `addFormViews`.
     */
    private fun removeDictViews() {
        if (dictViews.isNotEmpty()) {
            for (dictView in dictViews) {
                binding.formBox.removeView(dictView)
            }
        }
        hideDialog()
    }

    private fun hideDialog(){
    }

    /**
     * Must be called after `setBodyEnum`, which resets the selection flag and hides the icon.
     */
    fun showTitleSelect() {
        isTitleSelect = true
        binding.titleSelectIcon.visibility = View.VISIBLE
    }

    @Subscribe
    fun onCropImageEvent(ev: CropImageEvent) {
        // Crop results are posted to every registered subscriber, so only a visible dialog takes
        // them as its icon.
        if(isShowing) {
            // The cropped file path becomes the icon. On confirm it goes through `saveDiyIcon`
            // unless it contains "bodyKnow".
            recordMap["diyIcon"] = ev.imageFile
            Glide.with(context).load(ev.imageFile)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, 23f))))
                .into(binding.body)
        }
    }
}
