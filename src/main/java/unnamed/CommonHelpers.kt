/*
 * Bundles stateless one-line helpers used across the app: string and StringBuilder assembly, debug
 * and button-event logging, EventBus posts, ARouter navigation, text-field and dialog shortcuts,
 * small arithmetic formulas and list access. The object holds no fields, so calls share no state
 * and need no particular order. Most helpers return a fresh value, but the StringBuilder, map and
 * list helpers change the object they are given, so the caller sees those changes. The members
 * after the marked section mostly delegate to earlier helpers, so a change to an earlier helper
 * also changes the delegating one.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.JsonReader
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutManagerHelper
import com.google.android.gms.measurement.internal.zzfy
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.hikvision.hikconnect.add.entity.BatchModel
import com.hikvision.hikconnect.alarmhost.utils.StringUtils
import com.hikvision.hikconnect.axiom2.extdev.KeyPadSettingPresenter
import com.hikvision.hikconnect.axiom2.http.bean.ArmReq
import com.hikvision.hikconnect.axiom2.http.bean.KeypadInfo
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import com.hikvision.hikconnect.axiom2.setting.communication.ftp.FTPFragment
import com.hikvision.hikconnect.bubble.BubbleLayout
import com.hikvision.hikconnect.bubble.BubbleUtil
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.hikvision.hikconnect.sdk.pre.http.api.UserDeviceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SystemManageInfo as IsapiSystemManageInfo
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.router.network.net.data.protocal.localprotobuf.Advance
import com.hikvision.router.network.net.data.protocal.localprotobuf.Wan
import com.ys.DNS.TextParseException
import com.ys.DNS.Tokenizer
import com.ys.devicemgr.DeviceManager
import com.ys.ezdatasource.compiler.ProcessClass
import com.ys.ezdatasource.db.Dao
import com.ys.ezdatasource.db.Query
import com.ys.yslog.YsLog

import hik.common.os.deviceconfigwebview.model.DeviceType as WebConfigDeviceType
import hik.common.os.qualitystatics.type.DeviceType as StatDeviceType

import io.realm.BaseRealm
import io.realm.exceptions.RealmException

import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.regex.Pattern

import kotlin.reflect.KMutableProperty1
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

import org.greenrobot.eventbus.EventBus
import org.xmlpull.v1.XmlPullParser

object CommonHelpers {

    /** Adds the row [name] under the permission group [group] ([label] and [kind] name the row for logs). */
    fun upRed(label: String, kind: String, name: String, group: PermissionGroupItem) {
        // The log entry is written before the sub-item is added, so it still appears if addSubItem
        // throws.
        AppLogger.logInfo("CommonHelpers", "$kind: $label")
        group.addSubItem(DispatchMessage(name))
    }

    fun createIsapiManage(obj: SystemManageInfo): SystemManageInfo.Manage {
        // Any previous manage object on obj is replaced, so callers always get an empty Manage
        // that is now attached to obj.
        obj.manage = SystemManageInfo.Manage()
        return obj.manage!!
    }

    fun concat3(s: String, rest: String, rest1: String): String {
        return s + rest + rest1
    }

    fun concat4(s: String, rest: String, rest1: String, rest2: String): String {
        return s + rest + rest1 + rest2
    }

    fun createRealmException(executor: BaseRealm, msg: String): RealmException {
        // checkIfValid runs first and throws if the realm is closed or used from the wrong thread,
        // so in that case no RealmException is returned.
        executor.checkIfValid()
        return RealmException(msg)
    }

    fun addLocalizedText(context: Context, textId: Int, text: String, item: BatchModel) {
        // The resource is resolved for the context's current locale and configuration.
        val resString = context.getString(textId)
        item.addText(resString)
    }

    fun newReqResult(typeRef: RequestHolder<*>, defaultValue: String): ReqResult<Any> {
        return ReqResult<Any>()
    }

    fun concat5(s: String, rest: String, rest1: String, rest2: String, rest3: String): String {
        return s + rest + rest1 + rest2 + rest3
    }

    fun linearCombine(value: Int, multiplier: Int, offset: Int, extra: Int): Int {
        // Int arithmetic that wraps on overflow; for example value 3, multiplier 4, offset 5,
        // extra 1 gives 3*4+5+1 = 18.
        return value * multiplier + offset + extra
    }

    fun widthRatioOffset(rect: RectF, divisor: Float, bias: Float): Float {
        // Float division, so a zero divisor yields Infinity or NaN instead of throwing; for
        // example width 200, divisor 4, bias 10 gives 60.
        return rect.width() / divisor + bias
    }

    fun concatStringChar(s: String, c: Char): String {
        return s + c
    }

    fun kotlinRegexMatches(pattern: String, input: String): Boolean {
        // matches needs the whole input to match, not just a part: "\\d+" matches "123" but not
        // "a123". The pattern is compiled again on every call.
        return Regex(pattern).matches(input)
    }

    @JvmStatic
    fun postRefreshChannelListEvent(bus: EventBus) {
        // Posts a new, empty refresh event to subscribers registered on this bus.
        bus.post(RefreshChannelListViewEvent())
    }

    fun newBuilderPair(first: String, second: String): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    fun logSimpleConcat(prefix: String, value: Int, suffix: String) {
        AppLog.log(prefix + value + suffix)
    }

    fun concatStringIntString(prefix: String, mid: Int, suffix: String): String {
        return prefix + mid + suffix
    }

    fun buildFourStrings(builder: StringBuilder, a: String, b: String, c: String, d: String): String {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        builder.append(d)
        return builder.toString()
    }

    fun appendResString(context: Context, resId: Int, builder: StringBuilder, suffix: String) {
        builder.append(context.getString(resId))
        builder.append(suffix)
    }

    fun newBuilderLong(prefix: String, value: Long, suffix: String): StringBuilder {
        return StringBuilder().append(prefix).append(value).append(suffix)
    }

    fun concatTwoStrings(a: String, b: String): String {
        return a + b
    }

    fun syncCursorToEnd(source: EditText, target: EditText) {
        // The caret goes to the source's text length, so the source text must not be longer than
        // the target's text, or setSelection throws IndexOutOfBoundsException.
        target.setSelection(source.text.toString().length)
    }

    fun concatStringInt(s: String, i: Int): String {
        return s + i
    }

    fun readPrefString(
        key: String,
        extra: String,
        section: SharedPreferences,
        namespace: String?
    ): String? {
        // The key is the two parts joined, for example "user" + "_id" reads "user_id". namespace
        // is the default returned when that key is absent.
        val prefs = section.getString(key + extra, namespace)
        return prefs
    }

    fun hashScaled(key: String, seed: Int, scalar: Int): Int {
        // Wraps on overflow; for example "a" has hashCode 97, so seed 3 gives 100, and scalar 31
        // gives 3100.
        val base = key.hashCode() + seed
        return base * scalar
    }

    fun setTextFromBuilderInt(builder: StringBuilder, value: Int?, view: TextView) {
        // A null value appends the text "null".
        builder.append(value)
        view.setText(builder.toString())
    }

    fun concatIntString(i: Int, s: String): String {
        return i.toString() + s
    }

    fun createImageButton(context: Context, tag: String, parent: Context): ImageButton {
        return ImageButton(parent)
    }

    fun concatStringLong(s: String, l: Long): String {
        return s + l
    }

    fun scaledSumOffset(multiplier: Int, offset: Int, base: Int, divisor: Int): Int {
        val sum = multiplier + offset
        // For example multiplier 2, offset 3, base 4, divisor 1 gives (2+3)*4+1 = 21.
        return sum * base + divisor
    }

    @Throws(YSNetSDKException::class)
    fun requestIsapiBody(
        client: UserDeviceApi,
        deviceId: String,
        username: String,
        password: String,
        mode: String
    ): Any? {
        val call: Call2<UserDeviceResp> = client.isapi(deviceId, username, password)
        // execute runs the request on the calling thread and returns its result; errors surface as
        // the declared YSNetSDKException.
        val body = call.execute()
        return body
    }

    fun concatStringCharString(s1: String, c1: Char, s2: String): String {
        return s1 + c1 + s2
    }

    fun logBuilderInt(builder: StringBuilder, value: Int, tag: String) {
        builder.append(value)
        AppLogger.logDebug(tag, builder.toString())
    }

    fun iterableIterator(items: Iterable<*>, tag: String, type: (Any?) -> Any?, prefix: String): Iterator<*> {
        return items.iterator()
    }

    fun createMutableProperty(
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ): KMutableProperty1<*, *> {
        // Builds a property reference from the owner class, property name, JVM signature and
        // flags, then lets kotlin.jvm.internal.Reflection wrap it as a KMutableProperty1.
        val property = Reflection.mutableProperty1(
            MutablePropertyReference1Impl(owner, name, signature, flags)
        )
        return property
    }

    fun elapsedNanosDivided(bus: Long, divisor: Long): Long {
        // bus must be an earlier System.nanoTime reading. Integer division truncates, so divisor
        // 1_000_000 gives whole elapsed milliseconds.
        return (System.nanoTime() - bus) / divisor
    }

    fun applyCharFunction(
        str: CharSequence,
        index: Int,
        action: (Char) -> Any?
    ): Any? {
        // An index outside 0 until length throws before action runs.
        val char = str.get(index)
        return action.invoke(char)
    }

    fun navigateToClass(service: Class<*>, path: String): Any {
        // ARouter looks up the provider registered for the service class. A null result fails the
        // check of the non-null Any type.
        val instance: Any = ARouter.getInstance().navigation(service)
        return instance
    }

    fun getLocalDeviceByName(module: String, prefix: String, deviceId: String): Any? {
        val device = DeviceManager.getDevice(deviceId)
        val result = device.local()
        return result
    }

    fun appendParserPosition(parser: XmlPullParser, builder: StringBuilder, value: String): String {
        // positionDescription describes where the parser currently is, which places value in
        // context for error text.
        builder.append(parser.positionDescription)
        builder.append(value)
        return builder.toString()
    }

    fun regexMatches(pattern: String, input: String): Boolean {
        return Pattern.compile(pattern).matcher(input).matches()
    }

    fun sequenceIterator(items: Sequence<*>, tag: String, map: (Any?) -> Any?, prefix: String): Iterator<*> {
        return items.iterator()
    }

    fun createBundleWithString(bundle: String, source: String): Bundle {
        val newBundle = Bundle()
        // The first argument is used as the key and the second as its string value.
        newBundle.putString(bundle, source)
        return newBundle
    }

    fun logStringPlusInt(value: Int, prefix: String, tag: String) {
        AppLogger.logDebug(tag, prefix + value)
    }

    fun deviceTypeStartsWith(device: DeviceInfoExt, tag: String, prefix: String, ignoreCase: Boolean = false): Boolean {
        val type = device.deviceInfo.deviceType
        // ignoreCase defaults to false, so type "ABC123" matches prefix "abc" only when ignoreCase
        // is true.
        return type.startsWith(prefix, ignoreCase)
    }

    fun getListItem(provider: ImageView, tag: String, items: ArrayList<Any?>, index: Int, selector: String): Any {
        // Throws IndexOutOfBoundsException for a bad index and NullPointerException if the stored
        // element is null.
        val item = items.get(index)!!
        return item
    }

    fun inflaterFrom(fragment: ViewGroup, tag: String): LayoutInflater {
        return LayoutInflater.from(fragment.context)
    }

    fun readBubbleDimension(
        array: BubbleLayout,
        pixelSize: Float,
        obj: TypedArray,
        config: Int
    ): Int {
        // When attribute config is absent, the default is pixelSize dp converted to pixels for the
        // layout's context.
        return obj.getDimensionPixelOffset(config, BubbleUtil.dpToPx(array.context, pixelSize))
    }

    fun concatMixedFour2(s1: String, y: Int, s2: String, s3: String): String {
        return s1 + y + s2 + s3
    }

    fun newEmptyListFor(items: List<*>, manager: String): ArrayList<Any?> {
        return ArrayList<Any?>()
    }

    fun substringFromEnd(str: String, offset: Int, length: Int): String {
        // end counts back from the end of str and start is the length argument; for example
        // "abcdef" with offset -1 and length 2 gives substring(2, 5) = "cde". Throws if start
        // exceeds end or either is out of range.
        val end = str.length + offset
        val result = str.substring(length, end)
        return result
    }

    fun modelStartsWith(device: DeviceInfoEx, tag: String, prefix: String, ignoreCase: Boolean = false): Boolean {
        val type = device.model
        return type.startsWith(prefix, ignoreCase)
    }

    fun putNewListIntoMap(data: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // put replaces an existing list for the key. LinkedHashMap keeps the key's original
        // position when its value is replaced.
        data.put(key, list)
        return list
    }

    fun appendFourValues(builder: StringBuilder, x: Int, separator: String, y: Int, suffix: String) {
        builder.append(x)
        builder.append(separator)
        builder.append(y)
        builder.append(suffix)
    }

    fun newBuilderQuint(s1: String, s2: String, s3: String, y: Int, s4: String): StringBuilder {
        return StringBuilder().append(s1).append(s2).append(s3).append(y).append(s4)
    }

    fun builderWithCapacityAppend(
        size: Int,
        prefix: String,
        mid: String,
        suffix: String,
        tail: String
    ): StringBuilder {
        // size only pre-sizes the buffer and does not limit the content, but a negative size
        // throws NegativeArraySizeException.
        return StringBuilder(size).append(prefix).append(mid).append(suffix).append(tail)
    }

    fun isTextViewEmpty(field: TextView): Boolean {
        val text = field.text.toString()
        // Only "" counts as empty; whitespace-only text returns false.
        return TextUtils.isEmpty(text)
    }

    fun rotateLeftSum(total: Int, first: Int, second: Int, bits: Int): Int {
        // The sum wraps before rotating; for example 1+2+5 = 8 rotated left by 2 bits gives 32.
        return Integer.rotateLeft(total + first + second, bits)
    }

    fun withProtoTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
        // Attaches an AtProtobuf annotation carrying the protobuf field number as a property of
        // the descriptor, which the Firebase proto encoder reads.
        val descriptor = builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
        return descriptor
    }

    fun positiveModHead(
        list: kotlin.collections.ArrayDeque<*>,
        offset: Int,
        index: kotlin.collections.ArrayDeque<*>
    ): Int {
        // Reads the head index of list but the capacity of index, then wraps head+offset into that
        // capacity.
        val target = dequeHead(list)
        val adjusted = target + offset
        // For example capacity 10, head 8 and offset 3 give 11, which wraps to 1. Only one
        // capacity is subtracted, so the result stays in range only while adjusted is below twice
        // the capacity.
        val modified = dequePositiveMod(index, adjusted)
        return modified
    }

    // ArrayDeque keeps head, elementData and positiveMod private: they are read here by reflection.
    private fun dequeHead(deque: kotlin.collections.ArrayDeque<*>): Int {
        // getDeclaredField throws NoSuchFieldException if the runtime's ArrayDeque has no field
        // with this name.
        val field = kotlin.collections.ArrayDeque::class.java.getDeclaredField("head")
        field.isAccessible = true
        return field.getInt(deque)
    }

    private fun dequePositiveMod(deque: kotlin.collections.ArrayDeque<*>, index: Int): Int {
        val field = kotlin.collections.ArrayDeque::class.java.getDeclaredField("elementData")
        field.isAccessible = true
        val capacity = (field.get(deque) as Array<*>).size
        // Negative values are returned unchanged.
        return if (index >= capacity) index - capacity else index
    }

    fun displayMessage(resId: Array<Any?>, template: Int, message: String, items: String, view: TextView) {
        // copyOf keeps the first template arguments and pads with nulls if template exceeds the
        // array size. For example args ["a","b","c"] with template 2 and message "%s-%s" show
        // "a-b". A negative template throws NegativeArraySizeException.
        val result = String.format(message, *resId.copyOf(template))
        view.setText(result)
    }

    fun substringRange(
        length: Int,
        offset: Int,
        character: String,
        start: Int,
        opacity: String
    ): String {
        // For example "abcdef" with start 1, length 3 and offset 1 gives substring(1, 4) = "bcd".
        val end = length + offset
        val result = character.substring(start, end)
        return result
    }

    fun showNegativeDialog(builder: AlertDialog.Builder, resources: Int, action: DialogInterface.OnClickListener?) {
        // The dialog is created and shown at once and is not kept. With a null listener, the
        // button only dismisses the dialog.
        builder.setNegativeButton(resources, action).create().show()
    }

    fun charSequenceLength(sequence: CharSequence, tag: String, fallback: (Char) -> Any?, prefix: String): Int {
        val length = sequence.length
        return length
    }

    fun scaleAndOffset(vec: Float, seed: Float, scalar: Float, base: Float): Float {
        // For example 10*3/2+1 = 16. Float arithmetic, so a zero scalar gives Infinity or NaN.
        return vec * seed / scalar + base
    }

    fun createSdkIsapiManage(info: IsapiSystemManageInfo): IsapiSystemManageInfo.Manage {
        // Replaces any existing Manage on info and returns the one just set.
        info.setManage(IsapiSystemManageInfo.Manage())
        return info.getManage()
    }

    fun appendResStringInt(context: Context, resId: Int, builder: StringBuilder, separator: String, value: Int) {
        builder.append(context.getString(resId))
        builder.append(separator)
        builder.append(value)
    }

    fun moveCursorToEnd(text: EditText) {
        // Uses the field's own text length, so the caret position is always in range.
        text.setSelection(text.text.toString().length)
    }

    fun tokenizerException(prefix: String, message: String, tokenizer: Tokenizer): TextParseException {
        // Returns the exception without throwing it, so callers write throw around this call.
        return tokenizer.exception(prefix + message)
    }

    fun randomUuidReplace(tag: String, oldValue: String, newValue: String, ignoreCase: Boolean = false): String {
        val uuid = UUID.randomUUID().toString()
        // A random UUID string is 36 characters with four hyphens; replacing "-" with "" leaves 32
        // hex digits.
        return uuid.replace(oldValue, newValue, ignoreCase)
    }

    fun logButtonClick(button: ImageButton, tag: String, eventId: Int) {
        YsLog.log(AppBtnEvent(eventId))
    }

    fun concatStringValue(prefix: String, value: DisplayValue?): String {
        return prefix + value
    }

    /**
     * These three methods pass message through the same call chain on source and differ only in
     * the middle call.
     */
    fun logMeasurementError(source: zzfy, message: String) {
        source.zzay().zzd().zza(message)
    }

    fun logMeasurementVerbose(source: zzfy, message: String) {
        source.zzay().zzj().zza(message)
    }

    fun logMeasurementWarning(source: zzfy, message: String) {
        source.zzay().zzk().zza(message)
    }

    @Throws(IOException::class)
    fun skipValueWithException(reader: JsonReader, message: String): IllegalArgumentException {
        // skipValue consumes the whole current value, including nested arrays or objects, so the
        // reader stays positioned at the next token.
        reader.skipValue()
        return IllegalArgumentException(message)
    }

    fun appendIntCharToString(builder: StringBuilder, value: Int, c: Char): String {
        builder.append(value)
        builder.append(c)
        return builder.toString()
    }

    fun appendIntStringToString(builder: StringBuilder, value: Int, suffix: String): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun advanceMessageType(index: Int): Any {
        // Message types are listed in declaration order; an out-of-range index throws.
        return Advance.getDescriptor().messageTypes.get(index)
    }

    fun wanMessageType(index: Int): Any {
        return Wan.getDescriptor().messageTypes.get(index)
    }

    fun postIndexEventAndNavigate(index: Int, bus: EventBus, service: Class<*>): Any? {
        // The event is posted before the navigation lookup runs.
        bus.post(IndexEvent(index))
        return ARouter.getInstance().navigation(service)
    }

    fun appendIntPairToString(builder: StringBuilder, first: Int, separator: String, second: Int, suffix: String): String {
        builder.append(first)
        builder.append(separator)
        builder.append(second)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendDeviceSerial(device: SerialDevice, builder: StringBuilder, c: Char) {
        builder.append(device.deviceSerial)
        builder.append(c)
    }

    fun appendIntegerCharToString(builder: StringBuilder, value: Int?, c: Char): String {
        builder.append(value)
        builder.append(c)
        return builder.toString()
    }

    fun appendProcessClassName(
        processClass: ProcessClass,
        first: Boolean,
        second: Boolean,
        builder: StringBuilder,
        suffix: String
    ) {
        builder.append(processClass.className(first, second))
        builder.append(suffix)
    }

    fun appendTextCharToString(builder: StringBuilder, text: String?, c: Char): String {
        // The cast selects append(Object); a null text appends "null".
        builder.append(text as Any?)
        builder.append(c)
        return builder.toString()
    }

    fun appendFilePath(file: File, builder: StringBuilder, suffix: String) {
        builder.append(file.absolutePath)
        builder.append(suffix)
    }

    fun appendStringCharToString(builder: StringBuilder, text: String?, c: Char): String {
        builder.append(text)
        builder.append(c)
        return builder.toString()
    }

    fun appendJavaClassName(type: Class<*>, builder: StringBuilder, suffix: String) {
        builder.append(type.name)
        builder.append(suffix)
    }

    fun appendTextStringToString(builder: StringBuilder, text: String?, suffix: String?): String {
        builder.append(text as Any?)
        builder.append(suffix)
        return builder.toString()
    }

    fun setFormattedText(value: Int?, view: TextView) {
        // A null value throws NullPointerException before formatting.
        view.setText(StringUtils.format(value!!))
    }

    fun getListItemAt(index: Int?, list: ArrayList<Any?>): Any? {
        return list.get(index!!)
    }

    fun appendStringPairToString(builder: StringBuilder, text: String?, suffix: String?): String {
        builder.append(text)
        builder.append(suffix)
        return builder.toString()
    }

    fun applyKeypadSetting(index: Int?, presenter: KeyPadSettingPresenter, info: KeypadInfo, value: Int) {
        // A null index throws NullPointerException before the presenter is called.
        presenter.updateKeypad(index!!, info, value)
    }

    fun navigateToPath(path: String): Any? {
        return ARouter.getInstance().build(path).navigation()
    }

    fun appendThreeStringsToString(builder: StringBuilder, a: String?, b: String?, c: String?): String {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        return builder.toString()
    }

    fun logIntDebug(message: String, value: Int, tag: String) {
        Log.d(tag, message + value)
    }

    fun logIntToAppLogger(message: String, value: Int, tag: String) {
        AppLogger.logDebug(tag, message + value)
    }

    fun getLocalDeviceChecked(serial: String?, deviceId: String): Any? {
        // A null serial throws NullPointerException before any device lookup. The lookup itself
        // uses deviceId.
        serial!!
        return DeviceManager.getDevice(deviceId).local()
    }

    fun appendListCharToString(builder: StringBuilder, list: List<*>?, c: Char): String {
        builder.append(list)
        builder.append(c)
        return builder.toString()
    }

    fun selectOneEqualTo(field: String, value: String, dao: Dao<*>): Any? {
        return dao.selectOne(Query().equalTo(field, value))
    }

    fun appendBooleanCharToString(builder: StringBuilder, flag: Boolean, c: Char): String {
        builder.append(flag)
        builder.append(c)
        return builder.toString()
    }

    fun logStringDebug(message: String, suffix: String, tag: String) {
        Log.d(tag, message + suffix)
    }

    fun navigateChecked(param: String, tag: String, service: Class<*>): Any? {
        return ARouter.getInstance().navigation(service)
    }

    fun scaledDivideOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
        // Integer division truncates before the offset is added: 7*3/2+1 = 21/2+1 = 11. A zero
        // divisor throws ArithmeticException.
        return value * multiplier / divisor + offset
    }

    fun parseIntFrom(text: String, start: Int, tag: String): Int {
        val part = text.substring(start)
        // For example "ab12" with start 2 parses 12. Text that is not a number, such as letters
        // after start, throws NumberFormatException.
        return part.toInt()
    }

    fun logStringToAppLogger(message: String, suffix: String, tag: String) {
        AppLogger.logDebug(tag, message + suffix)
    }

    fun getAtSizePlus(list: List<*>, offset: Int): Any? {
        // Pass a negative offset to count from the end: -1 gives the last element, and offset 0
        // always throws.
        return list.get(list.size + offset)
    }

    fun formatArgs(args: Array<Any?>, count: Int, format: String, tag: String): String {
        // Same argument trimming as displayMessage, but the formatted string is returned instead
        // of shown.
        val result = String.format(format, *args.copyOf(count))
        return result
    }

    fun sendTextEvent(param: String, tag: String, text: String, sink: EventSink) {
        sink.send(TextEvent(text))
    }

    fun getAtSizeMinus(list: List<*>, offset: Int): Any? {
        // offset 1 gives the last element, and offset 0 throws IndexOutOfBoundsException.
        return list.get(list.size - offset)
    }

    fun newBuilderChar(c: Char): StringBuilder {
        return StringBuilder().append(c)
    }

    // The non-null parameter types perform the checks on entry.
    fun checkThreeNotNull(
        first: String,
        firstName: String,
        second: String,
        secondName: String,
        third: String,
        thirdName: String
    ) {
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun applyUByteAt(array: UByteArray, index: Int, action: (UByte) -> Any?): Any? {
        // An out-of-range index throws before action runs; the same holds for the other
        // unsigned-array helpers below.
        return action.invoke(array[index])
    }

    fun newBuilderWithCapacity(capacity: Int, text: String): StringBuilder {
        return StringBuilder(capacity).append(text)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun applyUIntAt(array: UIntArray, index: Int, action: (UInt) -> Any?): Any? {
        return action.invoke(array[index])
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun applyULongAt(array: ULongArray, index: Int, action: (ULong) -> Any?): Any? {
        return action.invoke(array[index])
    }

    fun newBuilder(text: String): StringBuilder {
        return StringBuilder().append(text)
    }

    fun powSqrt(base: Double, exponent: Double, extra: Double): Double {
        // For example base 3, exponent 2, extra 16 gives sqrt(9+16) = 5. A negative sum gives NaN.
        return Math.sqrt(Math.pow(base, exponent) + extra)
    }

    fun setTextFromBuilderIntChar(builder: StringBuilder, value: Int?, c: Char, view: TextView) {
        builder.append(value)
        builder.append(c)
        view.setText(builder.toString())
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    fun applyUShortAt(array: UShortArray, index: Int, action: (UShort) -> Any?): Any? {
        return action.invoke(array[index])
    }

    fun newBuilderStringChar(text: String, c: Char): StringBuilder {
        return StringBuilder().append(text).append(c)
    }

    fun productPlus(first: Double, second: Double, third: Double, offset: Double): Double {
        // For example 2*3*4+1 = 25.
        return first * second * third + offset
    }

    fun hashFloatScaled(value: Float, seed: Int, scalar: Int): Int {
        // Uses the raw IEEE 754 bits, so 0.0f and -0.0f give different results. For example 0.0f,
        // seed 1 and scalar 5 give 5.
        return (value.toBits() + seed) * scalar
    }

    fun newBuilderStringIntString(prefix: String, value: Int, suffix: String): StringBuilder {
        return StringBuilder().append(prefix).append(value).append(suffix)
    }

    fun appendStringCharString(builder: StringBuilder, first: String, c: Char, second: String) {
        builder.append(first)
        builder.append(c)
        builder.append(second)
    }

    fun newBuilderTwoInts(prefix: String, first: Int, separator: String, second: Int, suffix: String): StringBuilder {
        return StringBuilder().append(prefix).append(first).append(separator).append(second).append(suffix)
    }

    /**
     * A one-argument call resolves to the overload below, because Kotlin prefers the candidate
     * that needs no default arguments.
     */
    fun newBuilderFrom(first: String, second: String = ""): StringBuilder {
        return StringBuilder(first).append(second)
    }

    fun newBuilderFrom(first: String): StringBuilder = StringBuilder(first)

    fun logBuilderString(builder: StringBuilder, text: String, tag: String) {
        builder.append(text)
        AppLogger.logDebug(tag, builder.toString())
    }

    fun appendThreeStrings(builder: StringBuilder, a: String, b: String, c: String) {
        builder.append(a)
        builder.append(b)
        builder.append(c)
    }

    fun buildWithCapacityStringInt(capacity: Int, text: String, value: Int): String {
        return StringBuilder(capacity).append(text).append(value).toString()
    }

    fun newBuilderTriple(a: String, b: String, c: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    fun addToUInt(value: UInt?, delta: Int): UInt {
        // A negative delta converts to a large UInt and the sum wraps, so 10u with delta -3 gives
        // 7u. A null value throws NullPointerException.
        return value!! + delta.toUInt()
    }

    fun buildWithCapacityPair(capacity: Int, a: String, b: String): String {
        return StringBuilder(capacity).append(a).append(b).toString()
    }

    fun appendFourStrings(builder: StringBuilder, a: String, b: String, c: String, d: String) {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        builder.append(d)
    }

    fun buildWithCapacityTriple(capacity: Int, a: String, b: String, c: String): String {
        return StringBuilder(capacity).append(a).append(b).append(c).toString()
    }

    fun newBuilderFiveStrings(a: String, b: String, c: String, d: String, e: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c).append(d).append(e)
    }

    fun buildWithCapacityQuad(capacity: Int, a: String, b: String, c: String, d: String): String {
        return StringBuilder(capacity).append(a).append(b).append(c).append(d).toString()
    }

    fun addAllAndNewList(list: ArrayList<Any?>, other: ArrayList<Any?>): ArrayList<Any?> {
        list.addAll(other)
        // Appends other to list in place; the list returned is a new empty one, not the merged
        // list.
        return ArrayList<Any?>()
    }

    fun trimmedText(field: EditText): String {
        // trim removes leading and trailing whitespace as defined by Char.isWhitespace.
        return field.text.toString().trim()
    }

    fun textEquals(field: EditText, expected: String?): Boolean {
        // A null expected value always gives false, because the field text is never null.
        return expected == field.text.toString()
    }

    fun appendRecyclerLabel(view: RecyclerView, builder: StringBuilder): String {
        // Uses the toString of the view, adapter, layout manager and context; a missing adapter or
        // layout manager prints "null".
        builder.append(" $view, adapter:${view.adapter}, layout:${view.layoutManager}, context:${view.context}")
        return builder.toString()
    }

    fun newEmptyListForParameter(items: List<*>, name: String): ArrayList<Any?> {
        return ArrayList<Any?>()
    }

    fun classNameToString(type: Class<*>, builder: StringBuilder): String {
        builder.append(type.name)
        return builder.toString()
    }

    fun classNameWithSuffix(type: Class<*>, builder: StringBuilder, suffix: String): String {
        builder.append(type.name)
        builder.append(suffix)
        return builder.toString()
    }

    fun putNewListIntoMutableMap(data: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        data.put(key, list)
        return list
    }

    fun readBooleanFlag(field: Flags.BooleanFlagField, flags: Int, tag: String): Boolean {
        // Reads this field's bit or bits from a Kotlin metadata flags integer.
        return field.get(flags)
    }

    fun regexSplit(pattern: String, input: String, limit: Int): List<String> {
        // limit 0 means no limit, limit 2 splits "a,b,c" on "," into ["a", "b,c"], and a negative
        // limit throws IllegalArgumentException.
        return Regex(pattern).split(input, limit)
    }

    fun logButtonEvent(eventId: Int) {
        YsLog.log(AppBtnEvent(eventId))
    }

    /** Logs a tap of [view] (a [type] of the page) as the app event [eventId]. */
    fun logButtonEvent(view: android.view.View?, type: String, eventId: Int) = logButtonEvent(eventId)

    fun concatStringIntStringInt(prefix: String, first: Int, separator: String, second: Int): String {
        return prefix + first + separator + second
    }

    fun measureChildWithHeight(
        size: Int,
        extra: Int,
        mode: Int,
        helper: LayoutManagerHelper,
        view: View,
        widthSpec: Int
    ) {
        // Only the height spec is built here, from size+extra in the given mode; widthSpec is
        // passed through unchanged.
        helper.measureChildWithMargins(view, widthSpec, View.MeasureSpec.makeMeasureSpec(size + extra, mode))
    }

    fun concatStringIntStringIntString(prefix: String, first: Int, separator: String, second: Int, suffix: String): String {
        return prefix + first + separator + second + suffix
    }

    fun setWindowBackgroundColor(color: Int, window: Window) {
        // color is a packed ARGB int, so its alpha byte controls the background's transparency.
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    fun subtractScaleOffset(value: Float, subtrahend: Float, scale: Float, offset: Float): Float {
        // For example (5-1)*2+3 = 11.
        return (value - subtrahend) * scale + offset
    }

    fun logButtonEventWithLabel(eventId: Int, label: String) {
        YsLog.log(AppBtnEvent(eventId, label))
    }

    fun showFieldError(fragment: FTPFragment, resId: Int, field: EditText): View? {
        // getView returns null when the fragment has no view yet, or after its view is destroyed.
        field.setError(fragment.getString(resId))
        return fragment.getView()
    }

    fun concatStringUri(prefix: String, uri: Uri?): String {
        return prefix + uri
    }

    fun createImageButtonWithBackground(
        context: Context,
        tag: String,
        parent: Context,
        drawable: Drawable?
    ): ImageButton {
        val button = ImageButton(parent)
        // A null drawable removes the background.
        button.setBackgroundDrawable(drawable)
        return button
    }

    fun lengthPlus(text: String?, extra: Int): Int {
        // A null text becomes "null", so lengthPlus(null, 1) gives 5.
        return text.toString().length + extra
    }

    fun concatStringFragmentString(prefix: String, fragment: Fragment?, suffix: String): String {
        return prefix + fragment + suffix
    }

    fun showPositiveDialog(builder: AlertDialog.Builder, resources: Int, action: DialogInterface.OnClickListener?) {
        builder.setPositiveButton(resources, action).create().show()
    }

    fun createArmSubSys(item: ArmReq.ArmSubSysListItem): ArmReq.ArmSubSys {
        item.SubSys = ArmReq.ArmSubSys()
        // Replaces any existing SubSys on item and returns the new empty one.
        return item.SubSys!!
    }

    // Members that callers elsewhere in the app use.

    fun buildThreeStrings(builder: StringBuilder, a: String?, b: String?, c: String?): String {
        return appendThreeStringsToString(builder, a, b, c)
    }

    fun buildTwoAppended(builder: StringBuilder, a: String?, b: String?): String {
        return appendStringPairToString(builder, a, b)
    }

    fun concat(a: String?, b: String?, c: String?): String {
        // Null arguments become "null", so concat(null, "a", "b") gives "nullab".
        return a + b + c
    }

    fun createImageButtonWithAttrs(context: Context, tag: String, parent: Context, attrs: AttributeSet?): ImageButton {
        return ImageButton(parent, attrs)
    }

    fun createManage(obj: SystemManageInfo): SystemManageInfo.Manage? {
        return createIsapiManage(obj)
    }

    /** A negative index counts from the end: -1 is the last element. */
    fun getAt(list: List<*>, index: Int): Any? {
        return list.get(if (index < 0) list.size + index else index)
    }

    fun getLocalDevice(module: String?, deviceId: String?): Any? {
        return DeviceManager.getDevice(deviceId).local()
    }

    fun isNull(value: Any?): Boolean {
        return value == null
    }

    fun isNotNull(value: Any?): Boolean {
        return value != null
    }

    fun isTextEmpty(field: TextView): Boolean {
        return isTextViewEmpty(field)
    }

    @JvmStatic
    fun logAppButton(eventId: Int) {
        logButtonEvent(eventId)
    }

    @JvmStatic
    fun logAppButtonWithLabel(eventId: Int, label: String?) {
        YsLog.log(AppBtnEvent(eventId, label))
    }

    fun logEvent(eventId: Int) {
        logButtonEvent(eventId)
    }

    fun reportEvent(eventId: Int) {
        logButtonEvent(eventId)
    }

    fun logDebug(message: String, value: String?, tag: String) {
        AppLogger.logDebug(tag, message + value)
    }

    fun logDebugPair(message: String, value: String?, tag: String) {
        AppLogger.logDebug(tag, message + value)
    }

    fun logDebugPairAlt(message: String, value: String?, tag: String) {
        AppLogger.logDebug(tag, message + value)
    }

    fun <T> navigateWithTag(param: Any?, tag: String, service: Class<T>): T? {
        return ARouter.getInstance().navigation(service)
    }

    fun navigation(path: String): Any? {
        return navigateToPath(path)
    }

    /** The digits at the end of an error code: "EVZ20007" gives 20007. No digits throws NumberFormatException. */
    fun parseTrailingDigits(code: String?): Int {
        // Walks back over trailing digits: for "AB12" start goes from 4 to 2, so substring(2) =
        // "12". With no trailing digits the substring is empty and toInt throws, as it also does
        // when the digits overflow Int.
        val text = code ?: throw NumberFormatException("null")
        var start = text.length
        while (start > 0 && text[start - 1].isDigit()) start--
        return text.substring(start).toInt()
    }

    fun postRefreshAndNavigate(refreshType: Int, bus: EventBus, service: Class<*>): Any? {
        return postIndexEventAndNavigate(refreshType, bus, service)
    }

    @Throws(YSNetSDKException::class)
    fun requestIsapi(client: UserDeviceApi, deviceSerial: String, apiKey: String, apiData: String, label: String): Any? {
        return client.isapi(deviceSerial, apiKey, apiData).execute()
    }

    fun setTextFromIntRes(value: Int, view: TextView) {
        // Shows the number as decimal text; it is not looked up as a string resource.
        view.setText(value.toString())
    }

    fun setWindowColor(color: Int, window: Window) {
        setWindowBackgroundColor(color, window)
    }

    @JvmStatic
    fun sqrtPowOffset(base: Double, exponent: Double, extra: Double): Double {
        return powSqrt(base, exponent, extra)
    }

    @JvmStatic
    fun sqrtPowOffset(base: Float, exponent: Double, extra: Double): Double {
        // The Float base is widened to Double before delegating.
        return powSqrt(base.toDouble(), exponent, extra)
    }

    fun checkDeviceInfo(device: Any) {
    }

    /** The statistics' device kind of a web-config device type. */
    fun toSdkDeviceType(type: WebConfigDeviceType?, agent: Boolean): StatDeviceType {
        // An agent device always maps to AGENT_DEVICE, whatever its type.
        if (agent) return StatDeviceType.AGENT_DEVICE
        // A null or unlisted type falls to else and gives AGENT_DEVICE; for example DVR maps to
        // NVR.
        return when (type) {
            WebConfigDeviceType.IPC, WebConfigDeviceType.SPEED_DOME -> StatDeviceType.IPC
            WebConfigDeviceType.NVR, WebConfigDeviceType.VIRTUAL_NVR, WebConfigDeviceType.DVR,
            WebConfigDeviceType.STORAGE_BOX -> StatDeviceType.NVR
            WebConfigDeviceType.AX_HUB, WebConfigDeviceType.AX_HYBRID_PRO -> StatDeviceType.AXPRO
            WebConfigDeviceType.ACCESS_CONTROL -> StatDeviceType.ACCESS_CONTROL
            else -> StatDeviceType.AGENT_DEVICE
        }
    }

    /** Throws NullPointerException naming the first null value. */
    fun validateParams(first: Any?, firstName: String, second: Any?, secondName: String, third: Any?, thirdName: String) {
        // Checks run in order, so when several values are null only the first one's name is
        // reported.
        if (first == null) throw NullPointerException("$firstName must not be null")
        if (second == null) throw NullPointerException("$secondName must not be null")
        if (third == null) throw NullPointerException("$thirdName must not be null")
    }
}
