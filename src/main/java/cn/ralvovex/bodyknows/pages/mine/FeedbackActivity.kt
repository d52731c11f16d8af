/*
 * Collects a feedback text, a contact and up to three images, then submits them. Text watchers
 * keep content and contact current and toggle the submit button. The grid shows viewModel.files
 * through MediaSelectAdapter. Tapping an empty slot runs the album permission check and then the
 * picker, whose results are appended to viewModel.files and handed back to the adapter. Tapping an
 * existing image previews it, and the delete event removes it. On submit the text fields are
 * validated, and viewModel.onSubmitClick supplies the image value passed to FeedBackModel.submit.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.adapters.MediaSelectAdapter
import cn.ralvovex.bodyknows.databinding.ActivityFeedbackBinding
import cn.ralvovex.bodyknows.entitys.GlideEngine
import cn.ralvovex.bodyknows.models.FeedBackModel
import cn.ralvovex.bodyknows.models.ViewModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.utils.AlbumUtil
import cn.ralvovex.bodyknows.utils.CheckUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.lang.ref.WeakReference

class FeedbackActivity : FullScreenActivity() {

	private val TAG = "FeedbackActivity"

	private val feedBackModel = FeedBackModel()

	private var content = ""
	private var contact = ""

	private val binding by lazy { ActivityFeedbackBinding.inflate(layoutInflater) }
	private val context by lazy { this }
	private val adapter by lazy { MediaSelectAdapter(context) }
	private val viewModel by lazy { ViewModel(WeakReference(context)) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		initImagePicker()
		setListener()
	}

	private fun setListener() {
		binding.feedback.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				content = if (s == null || s.isEmpty()) "" else s.toString()
				changeSaveButtonState()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable?) {}
		})
		binding.contact.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				contact = if (s == null || s.isEmpty()) "" else s.toString()
				changeSaveButtonState()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable?) {}
		})
		binding.buttonView.setOnClickListener { feedback() }
	}

	/**
	 * Only emptiness is checked here; the contact format is checked on click, so the button can be
	 * active while the contact is still invalid.
	 */
	private fun changeSaveButtonState() {
		if (content.isNotBlank() &&
			contact.isNotBlank()
		) binding.buttonView.active() else binding.buttonView.disabled()
	}

	private fun feedback() {
		when {
			content.isBlank() -> showToast(getString(R.string.toast_feedback_empty))
			contact.isBlank() -> showToast(getString(R.string.toast_contact_empty))
			// A contact is accepted if it passes either the phone check or the email check.
			!CheckUtils.checkPhone(contact) && !CheckUtils.checkEmail(contact) -> showToast(
				getString(
					R.string.toast_contact_format_error
				)
			)
			else -> {
				// Whatever value onSubmitClick passes to its callback is forwarded unchanged as
				// the image argument of submit.
				viewModel.onSubmitClick { img ->
					feedBackModel.submit(true, contact, content, img) { success, e ->
						if (success) {
							showToast(getString(R.string.toast_submit_success))
							finish()
						} else showToast(e?.message ?: getString(R.string.toast_submit_fail))
					}
				}
			}
		}
	}

	private fun initImagePicker() {
		binding.gridView.adapter = adapter
		// This limit matches the 3 used in checkPermission to size the picker.
		adapter.maxCount = 3
		// Items past the selected files open the picker, the rest are previewed
		binding.gridView.setOnItemClickListener { _, _, i, _ ->
			if (i > viewModel.files.size - 1) {
				// With two files, indices 0 and 1 are previewed and index 2 opens the picker.
				checkPermission()
			} else {
				preview(i)
			}
		}
		// A null index is ignored. After removal the same list is reassigned to the adapter so the
		// grid reflects it.
		adapter.onDeleteEvent = {
			if (it != null) {
				viewModel.files.removeAt(it)
				adapter.datas = viewModel.files
			}
		}
	}

	private fun preview(pos: Int) {
		val files = viewModel.files
		val filesTmp = arrayListOf<LocalMedia>()
		files.forEach {
			val path = it.path
			// Any path that does not contain "http" is built as a local file. Others are wrapped
			// as remote media so both kinds can be previewed together.
			if (path.indexOf("http") == -1) {
				filesTmp.add(LocalMedia.generateLocalMedia(context, path))
			} else {
				filesTmp.add(LocalMedia.generateHttpAsLocalMedia(path))
			}
		}
		// The preview opens at the tapped position within the rebuilt list, whose order matches
		// viewModel.files.
		PictureSelector.create(context)
			.openPreview()
			.setImageEngine(GlideEngine.createGlideEngine())
			.startActivityPreview(pos, false, filesTmp)
	}

	private fun checkPermission() {
		// The picker is opened only from inside the permission callback.
		AlbumUtil.checkAlbumPermission(context) {
			// Only the free slots may be chosen. For example, with one file already selected, up
			// to 3 - 1 = 2 more can be picked.
			startPicker(
				SelectMimeType.ofImage(),
				3 - viewModel.files.size
			)
		}
	}

	private fun startPicker(chooseMode: Int, maxNum: Int) {
		PictureSelector.create(context)
			.openGallery(chooseMode)
			.setImageEngine(GlideEngine.createGlideEngine())
			.setMaxSelectNum(maxNum)
			.isDisplayCamera(false)
			.forResult(object : OnResultCallbackListener<LocalMedia> {
				override fun onResult(result: java.util.ArrayList<LocalMedia>) {
					// New picks are appended to the existing files, and the updated list is
					// assigned to the adapter.
					viewModel.addFileList(result)
					adapter.datas = viewModel.files
				}

				// Cancelling leaves the current selection unchanged.
				override fun onCancel() {}
			})
	}
}
