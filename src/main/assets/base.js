// Runs after the article content is put into #detail: images and frames fit the page width.
$(function () {
    $('#detail img').removeAttr('width').removeAttr('height').css({'max-width': '100%', 'height': 'auto'});
    $('#detail iframe').each(function () {
        var frame = $(this);
        frame.css('height', Math.round(frame.width() * 9 / 16) + 'px');
    });
});
