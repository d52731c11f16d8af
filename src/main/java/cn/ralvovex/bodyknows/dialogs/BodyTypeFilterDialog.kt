/*
 * Builds a RecordFilterEntity from two linked wheels in a dialog. The left wheel picks a parent
 * BodyEnum. The right wheel picks a child BodyEnum or, under NON_BODY_PART, a user-defined
 * DiyType. initList fills the parent lists and per-parent child lists keyed by the parent's
 * displayed title. It then hands off to setWheelPickerType1Wheel and setWheelPickerType2Wheel,
 * which load the wheels and default the selection. A single OnWheelChangedListener writes each
 * scroll into filterEntity, and the query button passes that entity to callback before dismissing.
 * EventBus add and delete events for custom types rebuild the lists while keeping the current
 * choice.
 */
package cn.ralvovex.bodyknows.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.databinding.DialogBodyTypeFilterBinding
import cn.ralvovex.bodyknows.entitys.RecordDiyAddEvent
import cn.ralvovex.bodyknows.entitys.RecordDiyDelEvent
import cn.ralvovex.bodyknows.entitys.RecordFilterEntity
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.DiyModel
import cn.ralvovex.bodyknows.models.UserModel
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 身体情况record过滤dialog
 */
class BodyTypeFilterDialog(context: Context, private val showAll: Boolean = false) :
    BaseDialog(context = context, heightPercent = 0.5F, theme = R.style.ActionSheetDialogStyle) {

    private val TAG = "BodyTypeFilterDialog"

    private lateinit var binding: DialogBodyTypeFilterBinding
    //自定义数据模型
    private val diyModel = DiyModel()
    /**
     * True while the asynchronous custom-type query started in initList is pending. Together with
     * the local forLoading flag, it makes the wheels load exactly once, after both the loop and
     * the query are done.
     */
    private var diyLoading = false

    /**
     * Set at the start of initList and cleared at the end of setWheelPickerType1Wheel. While it is
     * set, onWheelSelected returns at once, so changes made by code during loading are not treated
     * as user scrolls.
     */
    private var initing = false

    /**
     * parentTitles and listBodyEnum are parallel. Row i of the parent wheel maps to
     * listBodyEnum[i], and onWheelSelected relies on this.
     */
    private var parentTitles = ArrayList<String>(16)
    private var listBodyEnum = ArrayList<BodyEnum>(16)
    private var childTitles = HashMap<String, ArrayList<String>>(16) //父级类型对应的子级类型映射
    /**
     * Holds only enum children. Custom titles are appended to childTitles but get no entry here,
     * so childTitles[t] can be longer than childEnums[t].
     */
    private var childEnums = HashMap<String, ArrayList<BodyEnum>>(16)
    //保存用户自定义诊断
    private var diyTypeMap = HashMap<String, DiyType>(16)
    //过滤条件
    private var filterEntity = RecordFilterEntity()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogBodyTypeFilterBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // 注册后面才能接收到后续发送的数据
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard exists because EventBus throws if the same subscriber is registered twice.
            EventBus.getDefault().register(this)
        }

        binding.title.text = context.getString(R.string.record_filter_type_title)

        // Both wheels share one font loaded from the app assets.
        val typeface = Typeface.createFromAsset(context.assets,"fonts/smileysansoblique.ttf")
        binding.wheelPickerType1Wheel.typeface = typeface
        binding.wheelPickerType2Wheel.typeface = typeface

        // initList may call setWheelPickerType1Wheel synchronously, so binding must already be set
        // before this call.
        initList()
        setListener()
    }

    private fun initList() {
        initing = true
        //需要显示全部时，父级和子级都添加全部选择项
        val nonTypeText = context.getString(BodyEnum.NONE.title)
        // With showAll, NONE is prepended as parent row 0 and as child row 0 of every child list.
        // For example, a parent P with children A and B gets [NONE, A, B] in both childTitles[P]
        // and childEnums[P].
        if (showAll) {
            parentTitles.add(nonTypeText)
            childTitles[nonTypeText] = arrayListOf(nonTypeText)
            listBodyEnum.add(BodyEnum.NONE)
            childEnums[nonTypeText] = arrayListOf(BodyEnum.NONE)
        }

        // forLoading stays true until the loop ends. A query callback that arrives during the loop
        // therefore leaves the wheel setup to the check after the loop.
        var forLoading = true
        BodyConfig.bodyType.forEach { bodyType ->
            val bodyText = context.getString(bodyType.enum.title)
            parentTitles.add(bodyText)
            listBodyEnum.add(bodyType.enum)
            //父级有子级时
            if (bodyType.childCount > 0) {
                //添加子级
                bodyType.children.forEach { childType ->
                    if (!childTitles.containsKey(bodyText)) {
                        // The child lists are created on the first child, so a parent with no
                        // children has no entry in either map.
                        childTitles[bodyText] = ArrayList(16)
                        childEnums[bodyText] = ArrayList(16)
                        if (showAll) {
                            childTitles[bodyText]?.add(nonTypeText)
                            childEnums[bodyText]?.add(BodyEnum.NONE)
                        }
                    }
                    childTitles[bodyText]?.add(context.getString(childType.enum.title))
                    childEnums[bodyText]?.add(childType.enum)
                }
            }

            //需要添加自定义的情况，显示自定义选择器
            if (bodyType.enum == BodyEnum.NON_BODY_PART) {
                // Without a logged-in user, return@forEach skips only the custom query for this
                // parent; its enum children were already added.
                if (!UserModel.getInstance().isLogined()) return@forEach
                diyLoading = true
                // Custom titles are appended after the enum children. For example, enum children
                // [c1] plus custom d1 and d2 give the rows [c1, d1, d2], while childEnums holds
                // only [c1]. diyTypeMap maps each title back to its DiyType.
                diyModel.select(true) { succeed, data, message ->
                    if (succeed && !data.isNullOrEmpty()) {
                        data.forEach {
                            val diyText = it.title!!
                            childTitles[bodyText]?.add(diyText)
                            diyTypeMap[diyText] = it
                        }
                    }
                    diyLoading = false
                    //说明初始化已经结束
                    if (!forLoading) {
                        // Reached only when the query finished after the loop ended, so the wheels
                        // are loaded here instead.
                        setWheelPickerType1Wheel()
                    }
                }
            }
        }

        forLoading = false
        //说明初始化已经结束
        if (!diyLoading) {
            // Loads the wheels now unless the custom query is still pending, in which case its
            // callback does it.
            setWheelPickerType1Wheel()
        }
    }

    /**
     * 设置父级选择器
     */
    private fun setWheelPickerType1Wheel() {
        binding.wheelPickerType1Wheel.data = parentTitles
        // When type1 is already set, as after refresh or setSelect, the choice is restored on the
        // new data instead of being reset to the first parent.
        if (filterEntity.type1 == null) {
            filterEntity.type1 = listBodyEnum[0]
            val bodyText = context.getString(filterEntity.type1!!.title)
            binding.wheelPickerType1Wheel.setDefaultValue(bodyText)
            binding.wheelPickerType1Wheel.isEnabled = true
            setWheelPickerType2Wheel(bodyText)
        } else {
            val bodyText = context.getString(filterEntity.type1!!.title)
            binding.wheelPickerType1Wheel.setDefaultValue(bodyText)
            setWheelPickerType2Wheel(bodyText)
        }

        // Ends the init window opened in initList; selection events are handled from here on.
        initing = false
    }

    /**
     * 设置子级选择器
     */
    private fun setWheelPickerType2Wheel(text: String) {
        // A kept custom choice is checked against the current diyTypeMap. After a delete event,
        // refresh rebuilds that map, so a deleted custom type falls back to the parent's first
        // child. Either way callback is told, so the caller sees the adjusted filter. If type2 is
        // already set and there is no custom type, only the rows are replaced.
        binding.wheelPickerType2Wheel.data = childTitles[text]
        if (filterEntity.diyType != null) {
            //说明选择了自定义选择器，判断当前数据还存在，不存在从头开始选择
            if (!diyTypeMap.containsKey(filterEntity.diyType!!.title)) {
                filterEntity.diyType = null
                filterEntity.type2 = childEnums[text]?.get(0)
                binding.wheelPickerType2Wheel.setDefaultValue(context.getString(filterEntity.type2!!.title))
                binding.wheelPickerType2Wheel.isEnabled = true
            } else {
                binding.wheelPickerType2Wheel.setDefaultValue(filterEntity.diyType!!.title)
            }
            callback?.invoke(1, filterEntity)
        } else if (filterEntity.type2 == null) {
            filterEntity.type2 = childEnums[text]?.get(0)
            binding.wheelPickerType2Wheel.setDefaultValue(context.getString(filterEntity.type2!!.title))
            binding.wheelPickerType2Wheel.isEnabled = true
        }
    }

    /**
     * The query button hands the same filterEntity instance to callback with code 1 each time.
     * Later selections mutate that instance in place.
     */
    private fun setListener() {
        val listener = object : OnWheelChangedListener{
            override fun onWheelScrolled(view: WheelView?, offset: Int) {}
            override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {}
            override fun onWheelLoopFinished(view: WheelView?) {}

            @SuppressLint("SetTextI18n")
            override fun onWheelSelected(view: WheelView?, position: Int) {
                //初始化过程中不执行
                if (initing) return
                // One listener serves both wheels, and the wheel id tells the parent from the
                // child.
                if (view?.id == R.id.wheel_picker_type1_wheel) {
                    //父级选择器滚动
                    filterEntity.type1 = listBodyEnum[position]
                    val text = context.getString(filterEntity.type1!!.title)
                    binding.wheelPickerType2Wheel.data = childTitles[text]
                    // Switching parents resets the child to the first row; with showAll that row
                    // is BodyEnum.NONE. A parent with no children has no childEnums entry, so
                    // type2 becomes null and the next line throws.
                    filterEntity.type2 = childEnums[text]?.get(0)
                    binding.wheelPickerType2Wheel.setDefaultValue(context.getString(filterEntity.type2!!.title))
                    filterEntity.diyType = null
                } else {
                    //子级选择器滚动
                    val text = context.getString(filterEntity.type1!!.title)
                    // Indexes below childEnums[text].size map to enum children; rows past that
                    // end are custom titles, which were only appended to childTitles, so they are looked
                    // up in diyTypeMap by the shown text.
                    if (position < childEnums[text]!!.size) {
                        //正常分类
                        filterEntity.type2 = childEnums[text]?.get(position)
                        filterEntity.diyType = null
                    } else {
                        //自定义选择器滚动
                        filterEntity.type2 = null
                        // The wheel's current item is used as the lookup key. A title not found in
                        // diyTypeMap leaves diyType null, along with type2.
                        filterEntity.diyType = diyTypeMap[binding.wheelPickerType2Wheel.currentItem]
                    }
                }
            }
        }
        binding.wheelPickerType1Wheel.setOnWheelChangedListener(listener)
        binding.wheelPickerType2Wheel.setOnWheelChangedListener(listener)
        binding.query.setOnClickListener {
            //执行回调方法
            callback?.invoke(1, filterEntity)
            dismiss()
        }
    }

    /**
     * 设置当前选择的数据
     * @param data 需要默认选择的数据，可以为null，null等于清空选择 重置为第一个
     */
    fun setSelect(data: RecordFilterEntity?) {
        // Uses binding, so it must run after onCreate; before that, the lateinit property throws.
        // A type1 missing from listBodyEnum, for example before initList has run, leaves the
        // current filter unchanged.
        if (data != null) {
            if (data.type1 == null || !listBodyEnum.contains(data.type1)) {
                //不需要配置过滤条件时直接跳过
                return
            }
            filterEntity.type1 = data.type1
            // The child and custom type of an earlier choice go with it; data's own replace them.
            filterEntity.type2 = null
            filterEntity.diyType = data.diyType
            val text = context.getString(data.type1!!.title)
            binding.wheelPickerType1Wheel.setDefaultValue(text)
            if (data.type2 != null) {
                // A child that does not belong to the chosen parent is ignored, as is a missing
                // one: the child wheel shows the parent's rows at data's custom type or the first.
                if (childEnums[text] == null || !childEnums[text]!!.contains(data.type2)){
                    return setWheelPickerType2Wheel(text)
                }
                // Here the child is valid, so the rows and default are set directly and callback
                // is not invoked. This differs from the path through setWheelPickerType2Wheel with
                // a custom type, which does invoke it.
                filterEntity.type2 = data.type2
                //需要刷新type2
                binding.wheelPickerType2Wheel.data = childTitles[text]
                binding.wheelPickerType2Wheel.setDefaultValue(context.getString(data.type2!!.title))
            } else setWheelPickerType2Wheel(text)
        } else if (parentTitles.isNotEmpty()) {
            //没有初始化完成直接跳过
            filterEntity.type1 = listBodyEnum[0]
            // A null argument resets to the first parent and its first child, the same default
            // initList picks. With an empty parentTitles nothing changes.
            val text = context.getString(filterEntity.type1!!.title)
            binding.wheelPickerType1Wheel.setDefaultValue(text)
            binding.wheelPickerType1Wheel.isEnabled = true
            binding.wheelPickerType2Wheel.data = childTitles[text]
            filterEntity.type2 = childEnums[text]?.get(0)
            // The let keeps this call from throwing when the first parent has no childEnums entry.
            binding.wheelPickerType2Wheel.setDefaultValue(filterEntity.type2?.let { context.getString(it.title) })
            binding.wheelPickerType2Wheel.isEnabled = true
        }
    }

    /**
     * 作用于分类作为父子级作用时，自定义类型数据回显时，无需选择父级
     */
    fun disEnabledParentType() {
        // refresh only rebuilds while the parent wheel is enabled, so after this call, add and
        // delete events no longer reload the lists.
        binding.wheelPickerType1Wheel.isEnabled = false
        binding.wheelPickerType1Wheel.visibility = View.GONE
    }

    /**
     * eventbus订阅自定义身体数据新增
     * @param ev 新增的自定义身体数据
     */
    @Subscribe
    fun onRecordDiyAddEvent(ev: RecordDiyAddEvent) {
        // Both events rebuild the lists through refresh; the event payload is not read.
        refresh()
    }

    /**
     * eventbus订阅自定义身体数据删除
     * @param ev 删除的自定义身体数据
     */
    @Subscribe
    fun onRecordDiyDelEvent(ev: RecordDiyDelEvent) {
        refresh()
    }

    private fun refresh() {
        if (binding.wheelPickerType1Wheel.isEnabled) {
            // Fresh collections replace the old ones because initList only appends. filterEntity
            // is kept, so the restored choice is checked against the reloaded custom types.
            parentTitles = ArrayList(16)
            listBodyEnum = ArrayList(16)
            childTitles = HashMap(16)
            childEnums = HashMap(16)
            diyTypeMap = HashMap(16)
            initList()
        }
    }

}
