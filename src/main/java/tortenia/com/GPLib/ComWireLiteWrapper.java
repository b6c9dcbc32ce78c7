/*
 * Bridges Java audio I/O to the native GPLibComWireLite codec. A receiver thread records mono
 * 16-bit microphone audio and hands each block to native Decode. A sender thread drains a queue of
 * byte buffers into a streaming AudioTrack, writing silence when the queue is empty. Decoded
 * values arrive through CommandDecoded, which forwards them to the DisplayCommandValueHelper or,
 * during calibration, counts them per volume step, while a status thread polls native energy and
 * loss counters. Threads, the queue, the helper and calibration data are static and so shared by
 * all instances, while the running flags belong to each instance.
 */
package tortenia.com.GPLib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.issc.Bluebit;

import java.util.ArrayList;
import java.util.Arrays;

public class ComWireLiteWrapper
{
	/**
	 * Runs once at class load; if the library is missing the error is only logged, and calling any
	 * native method afterwards throws UnsatisfiedLinkError.
	 */
	static
	{
		try
		{
			Log.i("JNI", "Trying to load .so ...");

			System.loadLibrary("GPLibComWireLite");
		}
		catch (UnsatisfiedLinkError Ule)
		{
			Log.e("JNI", "Cannot load .so ...");
			Ule.printStackTrace();
		}
	}

	/*
	 * Member variable
	 */
	public enum eComWireLiteStatus
	{
		/**
		 * Codes passed as the second argument of getCommand, telling the helper whether the first
		 * argument is a decoded command, an energy reading, a lost count or a calibration result.
		 */
		eComWireLiteStatus_DecodeCommand(0xfff0),
		eComWireLiteStatus_CalibrationProcessFailed(0xfff1),
		eComWireLiteStatus_CalibrationProcessSuccess(0xfff2),
		eComWireLiteStatus_GetEnergy(0xfff3),
		eComWireLiteStatus_GetLost(0xfff4);

		private final int val;
		eComWireLiteStatus(int i32Val)
		{
			this.val = i32Val;
		}
		public int getVal()
		{
			return val;
		}
	}
	public enum E_ComWireLiteToneMode
	{
		eComWireLiteToneMode_Normal(0),
		eComWireLiteToneMode_HalfSpeed(1),
		eComWireLiteToneMode_2XSpeed(2);

		private final int val;
		E_ComWireLiteToneMode(int i32Val)
		{
			this.val = i32Val;
		}
		public int getVal()
		{
			return val;
		}
	}
	public enum E_ComWireLiteBitMode
	{
		eComWireLiteBitMode_8Bit(8),
		eComWireLiteBitMode_16Bit(16);

		private final int val;
		E_ComWireLiteBitMode(int i32Val)
		{
			this.val = i32Val;
		}
		public int getVal()
		{
			return val;
		}
	}
	public enum E_UnitToneType
	{
		eUnitToneSample_05ms,
		eUnitToneSample_1ms
	}
	public enum eComWireLiteErrCode
	{
		COMWIRELITE_NOERR,
		COMWIRELITE_AUIDOUINTFAILED,
		COMWIRELITE_ENABLEIORECFAILED,
		COMWIRELITE_SETFORMATFAILED,
		COMWIRELITE_SETRECCALLBACKFAILED,
		COMWIRELITE_ALLOCBUFFAILED,
		COMWIRELITE_AUDIONOTINIT,
		COMWIRELITE_SETDECODEMODEFAILED,
		COMWIRELITE_SENDCMDQUEUEBUSY,
		COMWIRELITE_SENDCMDSIZELIMIT
	}
	/**
	 * Called from the status and calibration worker threads and from whatever thread calls
	 * CommandDecoded, so implementations run off the caller's thread.
	 */
	public abstract static class DisplayCommandValueHelper
	{
		public abstract void getCommand(int i32CommandValue, int i32Status);
	}
	/**
	 * Static, so the helper set last through any instance is the one every instance reports to.
	 */
	private static DisplayCommandValueHelper displayCmdHelper;
	public void SetDisplayCommandValueHelper(DisplayCommandValueHelper helper)
	{
		displayCmdHelper = helper;
	}
	
	/**
	 * Loop conditions of the receiver, status and sender threads; clearing them is how the Stop
	 * methods end those loops.
	 */
	private boolean bReceiving = false;
	private boolean bSending = false;
	private int i32SampleRate = 48000;
	private int i32StreamType = AudioManager.STREAM_MUSIC;
	public enum E_ComWireLiteTxChannelMode
	{
		eComWireLiteTxChannelMode_Default,
		eComWireLiteTxChannelMode_Left,
		eComWireLiteTxChannelMode_Right
	}
	/**
	 * Read only when a sender is constructed, so a change takes effect at the next sender start.
	 */
	private E_ComWireLiteTxChannelMode i32TxChannelMode = E_ComWireLiteTxChannelMode.eComWireLiteTxChannelMode_Default;
	int decodedCmdValue = -1;
	int IndexCount = 0;
	/*
	 * Calibration member variable
	 */
	private static boolean bCalibrating = false;
	/**
	 * Highest step of the chosen stream, set by CalibrationRunnable; CommandDecoded uses it to
	 * bound the counter index.
	 */
	private static int i32MaxVolume = 0;
	/**
	 * One counter per volume step plus a last slot for the check value; null outside calibration.
	 */
	private static int[] i32CalibrationReceiveData;
	/*
	 * Thread member variable
	 */
	private static Thread GetComWireLiteStatusThread;
	/**
	 * Alternates energy and lost-count reports, each followed by a 100 ms sleep, so each is
	 * reported about every 200 ms while bReceiving holds.
	 */
	class GetComWireLiteStatusRunnable implements Runnable
	{
		public void run()
		{
			while (bReceiving)
			{
				try
				{
					displayCmdHelper.getCommand(GetCommandEnergy(),
							eComWireLiteStatus.eComWireLiteStatus_GetEnergy.getVal());
					Thread.sleep(100);
					displayCmdHelper.getCommand(GetLostCount(),
							eComWireLiteStatus.eComWireLiteStatus_GetLost.getVal());
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					Bluebit.writeToFile(e.toString(), null);
				}
			}
			
			// Clearing the static reference lets the next receiver start a new status thread.
			GetComWireLiteStatusThread = null;
		}
	};
	
	private static Thread CommandReceiverThread;
	class CommandReceiverRunnable implements Runnable
	{
		private AudioRecord audioRecord = null;
		
		private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		private int bufferSize = AudioRecord.getMinBufferSize(i32SampleRate, channelConfig, audioFormat);
		private short[] buffer = new short[bufferSize];   
		
		private int bufferRead;
		
	    CommandReceiverRunnable()
	    {
	    	audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, i32SampleRate,
								    		channelConfig, audioFormat, bufferSize * 10);
	    	// Set on the caller's thread before start, so both the receive loop and the status
	    	// loop see true on their first check.
	    	bReceiving = true;
	    	
	    	if (GetComWireLiteStatusThread == null)
	    	{
	    		GetComWireLiteStatusThread = new Thread(new GetComWireLiteStatusRunnable());
	    		GetComWireLiteStatusThread.start();
	    	}
	    }

		@Override
		public void run()
		{
			audioRecord.startRecording();  
			 
			while (bReceiving)
			{
				// Reads up to bufferSize samples; zero or negative results are skipped.
				bufferRead = audioRecord.read(buffer, 0, bufferSize);  
				
				if (bufferRead > 0)
				{
					// Only the samples actually read go to Decode, e.g. 1000 read into a
					// 1920-sample buffer gives a 1000-element array.
					short[] i16Temp = new short[bufferRead];
					
					System.arraycopy(buffer, 0, i16Temp, 0, bufferRead);
					
					Decode(i16Temp);
				}
			}
			
		    // The recorder is released only after the current read returns; the static reference
		    // is cleared last so StartComWireLiteRx can join or replace this thread.
		    audioRecord.stop();
		    audioRecord.release(); 
			 
		    audioRecord = null;
			CommandReceiverThread = null;
		}
	}

	/**
	 * FIFO shared by FillCommandData and the sender thread; every access shown is synchronized on
	 * the list itself.
	 */
	private static ArrayList<byte[]> listCommandData;
	private static Thread CommandSenderThread;
	class CommandSenderRunnable implements Runnable
	{
		private int    channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
		private int    audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		private int    minbufferSize = AudioTrack.getMinBufferSize(i32SampleRate, channelConfiguration, audioEncoding);
		private AudioTrack audioTrack;
		private float fVolumeValue = 1.0f;
		private boolean bHaveDate = false;
		
		CommandSenderRunnable()
		{
			if (audioTrack != null)
			{
				audioTrack.stop();
				audioTrack.release(); 
				audioTrack = null;
			}
			
			audioTrack = new AudioTrack(i32StreamType, i32SampleRate,	
						    				channelConfiguration, 
						    					audioEncoding, 
						    						minbufferSize, 
						    							AudioTrack.MODE_STREAM);

			// Left or right mode mutes the other channel; default plays both at full volume.
			switch (i32TxChannelMode)
			{
				case eComWireLiteTxChannelMode_Default:
					audioTrack.setStereoVolume(fVolumeValue, fVolumeValue);
				break;
				
				case eComWireLiteTxChannelMode_Left:
					audioTrack.setStereoVolume(fVolumeValue, 0);
				break;
				
				case eComWireLiteTxChannelMode_Right:
					audioTrack.setStereoVolume(0, fVolumeValue);
				break;
				
				default:
					audioTrack.setStereoVolume(fVolumeValue, fVolumeValue);
				break;
			}
			
			audioTrack.play();
				
			// 128 zero bytes are 64 silent 16-bit samples, written whenever the queue is empty to
			// keep the track fed.
			dummySilence = new byte[128];
			Arrays.fill(dummySilence, (byte)0);
			
			bSending = true;
		}
		
		byte[] dummySilence;
		@Override
		public void run()
		{
			while (bSending)
			{
				// One buffer is taken per pass and written while holding the lock, so
				// FillCommandData waits for that write to finish.
				synchronized (listCommandData)
				{
					if (!listCommandData.isEmpty())
					{
						byte cmddata[] = listCommandData.get(0);
						audioTrack.write(cmddata, 0, cmddata.length);
						listCommandData.remove(0);
						bHaveDate = true;
					}
					else
					{
						bHaveDate = false;
					}
				}
				
				if (!bHaveDate)
				{
					audioTrack.write(dummySilence, 0, dummySilence.length);
				}
			}
			
			dummySilence = null;
			audioTrack.stop();
			audioTrack.release(); 
			audioTrack = null;
			// StopComWireLiteTx polls for this null to know the track has been released.
			CommandSenderThread = null;
		}
	}

	class CalibrationRunnable implements Runnable
	{
		private AudioManager m_audioManager;
		private int i32StartVolumeStepIndex;
		private int i32FindMaxVolumeIndex;
		private int i32FindMaxVolumeCount;
		
		private int[] i32SendCommand;
		private int i32CheckCalibrationValue;
		
		/**
		 * Starts the receiver and sender if they are not running, because the sweep both sends
		 * commands and counts the decoded replies.
		 */
		CalibrationRunnable(AudioManager audioManager, int i32VolumeStepIndex)
		{
			i32SendCommand = new int[4];
			
			m_audioManager = audioManager;
			i32StartVolumeStepIndex = i32VolumeStepIndex;
			// For example a stream maximum of 15 gives 16 slots: counters 0 to 14 and slot 15 for
			// the check value.
			i32MaxVolume = m_audioManager.getStreamMaxVolume(i32StreamType);
			// There is one slot per volume step from 0 to i32MaxVolume. The last slot, at
			// i32MaxVolume, is reused later for the check value.
			i32CalibrationReceiveData = new int[i32MaxVolume + 1];
			
			i32CalibrationReceiveData[i32MaxVolume - 1] = 255;
			// Clear previous receive data
			for (int i = 0 ; i < i32CalibrationReceiveData.length ; i++)
			{
				i32CalibrationReceiveData[i] = 0;
			}
			
			if (!bReceiving)
				StartComWireLiteRx();
			if (!bSending)
				StartComWireLiteTx();
		}
		
		public void run()
		{
			bCalibrating = true;
			
			try
			{
				// Each step lasts about 500 ms: set the volume, wait 50 ms, send four copies of
				// the step index, then wait 450 ms while CommandDecoded counts replies.
				while (i32StartVolumeStepIndex <= i32MaxVolume)
				{
					m_audioManager.setStreamVolume(i32StreamType,
							i32StartVolumeStepIndex, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					
					// Fill the command with the current volume step index
					for (int i = 0 ; i < i32SendCommand.length ; i++)
					{
						i32SendCommand[i] = i32StartVolumeStepIndex;
					}
					
					Thread.sleep(50);
					SendCommand(i32SendCommand, i32SendCommand.length);
					Thread.sleep(450);
					
					i32StartVolumeStepIndex++;
				}
			}
			catch (InterruptedException e)
			{
				Bluebit.writeToFile(e.toString(), null);
			}
			
			// A slot is chosen only if its count is strictly greater than slot 0's, so if slot 0
			// holds the top count or all counts are equal the index stays -1.
			i32FindMaxVolumeIndex = -1;
			i32FindMaxVolumeCount = i32CalibrationReceiveData[0];
			for (int i = 0 ; i < i32CalibrationReceiveData.length - 1 ; i++)
			{
				if (i32CalibrationReceiveData[i] > i32FindMaxVolumeCount)
				{
					i32FindMaxVolumeCount = i32CalibrationReceiveData[i];
					i32FindMaxVolumeIndex = i;
				}
			}
			
			// The chosen slot is raised by one unless that reaches the maximum step; e.g. with
			// maximum 15, best slot 9 sets volume 10, while slot 14 stays 14.
			if (i32FindMaxVolumeIndex >= 1)
			{
				// Because the index is begin from 0
				if (i32FindMaxVolumeIndex + 1 < i32MaxVolume)
					i32FindMaxVolumeIndex++;
				
				try
				{
					m_audioManager.setStreamVolume(i32StreamType,
							i32FindMaxVolumeIndex, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					
					Thread.sleep(50);
					// Send the check command
					i32SendCommand[0] = i32SendCommand[2] = 255;
					i32SendCommand[1] = i32SendCommand[3] = 240;
					
					SendCommand(i32SendCommand, i32SendCommand.length);
					Arrays.fill(i32SendCommand, i32CheckCalibrationValue);
					SendCommand(i32SendCommand, i32SendCommand.length);
					Thread.sleep(450);
					
					// Check the maximum volume index have receive data
					if (i32CalibrationReceiveData[i32MaxVolume] == i32CheckCalibrationValue)
					{
						displayCmdHelper.getCommand(0,
								eComWireLiteStatus.eComWireLiteStatus_CalibrationProcessSuccess.getVal());
					}
					else
					{
						displayCmdHelper.getCommand(0,
								eComWireLiteStatus.eComWireLiteStatus_CalibrationProcessFailed.getVal());
					}
				}
				catch (InterruptedException e)
				{
					Bluebit.writeToFile(e.toString(), null);
				}
			}
			else
			{
				displayCmdHelper.getCommand(0,
						eComWireLiteStatus.eComWireLiteStatus_CalibrationProcessFailed.getVal());
			}
				
			i32SendCommand = null;
			CalibrationThread = null;
			// bCalibrating is cleared before the counter array is dropped, so CommandDecoded
			// switches back to reporting before the array becomes null.
			bCalibrating = false;
			i32CalibrationReceiveData = null;
		}
	}
	private static Thread CalibrationThread;
	
	/*
	  *  Member function
	 */
	public void SetSampleRate(int i32Samplerate)
	{
		i32SampleRate = i32Samplerate;
	}
	public void SetStreamType(int i32StreamType)
	{
		this.i32StreamType = i32StreamType;
	}
	/**
	 * A sender and a new queue are created only when no sender thread exists.
	 */
	public void StartComWireLiteTx()
	{
		EnableComWireLiteTx(true);
		
		// To create the sender thread
		if (CommandSenderThread == null)
		{
			listCommandData = new ArrayList<byte[]>();
			CommandSenderThread = new Thread(new CommandSenderRunnable());
			CommandSenderThread.start();
		}
	}
	/**
	 * Blocks the caller, polling every 10 ms, until the sender has released its track; the queue
	 * is dropped only afterwards so the sender never sees it null inside its loop.
	 */
	public void StopComWireLiteTx()
	{
		EnableComWireLiteTx(false);
		
		bSending = false;
		
		while (CommandSenderThread != null)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				Bluebit.writeToFile(e.toString(), null);
			}
		}
		
		listCommandData = null;
	}
	/**
	 * Data given before StartComWireLiteTx or after StopComWireLiteTx is dropped without notice.
	 */
	public void FillCommandData(byte[] data)
	{
		if (listCommandData != null)
		{
			synchronized (listCommandData)
			{
				listCommandData.add(data);
			}
			
			System.gc();
		}
	}
	public void StartComWireLiteRx()
	{
		EnableComWireLiteRx(true);
		
		// Wait for a receiver that is still stopping, so that a new one can be created
		Thread oldReceiverThread = CommandReceiverThread;
		// A receiver told to stop may still be inside a read; joining it keeps the null check
		// below from seeing the old reference and skipping creation.
		if (!bReceiving && oldReceiverThread != null)
		{
			try
			{
				oldReceiverThread.join();
			}
			catch (InterruptedException e)
			{
				Bluebit.writeToFile(e.toString(), null);
			}
		}
		
		// To create the receiver thread
		if (CommandReceiverThread == null)
		{
			CommandReceiverThread = new Thread(new CommandReceiverRunnable());
			CommandReceiverThread.start();
		}
	}
	/**
	 * Returns at once; the receiver thread releases the recorder after its current read.
	 */
	public void StopComWireLiteRx()
	{
		EnableComWireLiteRx(false);
		
		bReceiving = false;
	}
	/**
	 * A start step at or above the maximum is reset to 1; a request while a calibration thread
	 * exists is ignored.
	 */
	public void StartCalibrationVolume(AudioManager audioManager, int i32StartVolumeStepIndex)
	{
		if (audioManager != null)
		{
			bCalibrating = false;
			
			int i32MaxVolumeValue = audioManager.getStreamMaxVolume(i32StreamType);
			
			if (i32StartVolumeStepIndex >= i32MaxVolumeValue)
			{
				i32StartVolumeStepIndex = 1;
			}

			if (CalibrationThread == null)
			{
				CalibrationThread = new Thread(new CalibrationRunnable(audioManager, i32StartVolumeStepIndex));
				CalibrationThread.start();
			}
		}
	}

	public void CommandDecoded(int i32DecodedCmd)
	{
		decodedCmdValue = i32DecodedCmd;
		
		if (bCalibrating)
		{
			/*
			 * receive value begin from 255 
			 * step is 1
			 */
			if (255 - decodedCmdValue >= 1 && 255 - decodedCmdValue <= i32MaxVolume)
			{
				i32CalibrationReceiveData[255 - decodedCmdValue - 1]++;
			}
			else
			{
				i32CalibrationReceiveData[i32MaxVolume] = decodedCmdValue;
			}
		}
		else if (displayCmdHelper != null)
		{
			// Outside calibration each value is reported with the DecodeCommand status if a helper
			// is set.
			displayCmdHelper.getCommand(decodedCmdValue, eComWireLiteStatus.eComWireLiteStatus_DecodeCommand.getVal());
		}
	}
	
	/*
	  *  Native function
	 */
	public native int StartComWireLite();
	public native int StopComWireLite();
	
	public native int EnableComWireLiteTx(boolean bEnable);
	public native int EnableComWireLiteRx(boolean bEnable);
	
	public native int SendCommand(int[] CmdData, int Size);
	
	public native int Decode(short[] NewInputData);
	
	public native int SetSaveRawData(boolean bEnable);
	public native int SetUnitToneMode(int i32UnitToneMode);
	public native int SetEnablePowerMode(boolean bEnable);
	public native int SetEnableParityMode(boolean bEnable);
	public native int SetBitMode(int i32BitMode);
	
	public native int GetCommandEnergy();
	public native int GetLostCount();
}
