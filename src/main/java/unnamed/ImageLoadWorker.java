/*
 * Background runnable that drains the loader's shared queue, marking each key as loading and
 * starting a download with a DownloadCallback. On exit it decrements threadCount under the
 * loader's lock, matching displayImage's increment.
 */
package unnamed;

class ImageLoadWorker implements Runnable
{
	final ImageLoader imageLoader;

	ImageLoadWorker(ImageLoader imageLoader)
	{
		this.imageLoader = imageLoader;
	}

	@Override
	public void run()
	{
		while (!imageLoader.loadQueue.isEmpty())
		{
			String url = imageLoader.loadQueue.poll();
			if (url == null)
				continue;

			imageLoader.loadingUrls.add(url);
			new ImageDownloader().downloadSpec(url, 3, 1000, new DownloadCallback(this, url));
		}

		synchronized (imageLoader)
		{
			imageLoader.threadCount--;
		}
	}
}
